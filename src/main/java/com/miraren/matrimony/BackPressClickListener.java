/*
 * Click listener that routes a tap to the MatSuggestedProfilesActivity back-press dispatcher, so
 * registered back callbacks run just as they do for the system back button.
 */
package com.miraren.matrimony;

import android.view.View;

// Listener for back button click
public final class BackPressClickListener implements View.OnClickListener {
    public final MatSuggestedProfilesActivity activity;

    public BackPressClickListener(MatSuggestedProfilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
