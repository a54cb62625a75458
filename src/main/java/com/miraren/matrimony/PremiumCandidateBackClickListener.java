/*
 * Handles a click by dispatching a back press through the activity's OnBackPressedDispatcher, so
 * registered back callbacks run just as for the system back button.
 */
package com.miraren.matrimony;

import android.view.View;

public final class PremiumCandidateBackClickListener implements View.OnClickListener {

    public final PremiumCandidateActivity activity;

    public PremiumCandidateBackClickListener(PremiumCandidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
