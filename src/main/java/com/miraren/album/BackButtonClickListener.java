/*
 * Forwards a view click to the upload activity's back-pressed dispatcher, so the button runs the
 * same registered back callbacks as the system back gesture.
 */
package com.miraren.album;

import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener {
    public final UploadPhotosActivity activity;

    public BackButtonClickListener(UploadPhotosActivity uploadPhotosActivity) {
        this.activity = uploadPhotosActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
