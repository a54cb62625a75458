/*
 * Click listener that sends a tap through the activity's OnBackPressedDispatcher, so registered
 * back callbacks run just as they would for the system back key.
 */
package com.miraren.album;

import android.view.View;

public final class BackPressClickListener implements android.view.View.OnClickListener {
    public final ViewAlbumActivityV1 activity;

    public BackPressClickListener(ViewAlbumActivityV1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
