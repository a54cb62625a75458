package com.miraren.profile;

import android.view.View;

/**
 * Hands the click to the activity's OnBackPressedDispatcher, the same path as a system back press.
 */
public final class BackPressClickListener2 implements View.OnClickListener {

    public final TrackMSActivity activity;

    public BackPressClickListener2(TrackMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
