/*
 * Click handler that forwards a view click to the activity's back-press dispatcher, so a tap acts
 * like the back action.
 */
package com.miraren.imgpicker;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
    public final UploadImageInfoProgress activity;

    public BackPressClickListener(UploadImageInfoProgress uploadImageInfoProgress) {
        this.activity = uploadImageInfoProgress;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
