/*
 * Sends a back-button tap through the activity's OnBackPressedDispatcher, so registered back
 * callbacks run as they would for a system back.
 */
package com.miraren.profile;

import android.view.View;

public final class TrackMSBackClickListener implements View.OnClickListener {

    public final TrackMSActivity activity;

    public TrackMSBackClickListener(TrackMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
