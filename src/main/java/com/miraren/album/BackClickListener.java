/*
 * Routes a view click through the activity's back dispatcher, so registered back callbacks run
 * just as they would for a system back press.
 */
package com.miraren.album;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final ViewAlbumActivity activity;

    public BackClickListener(ViewAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
