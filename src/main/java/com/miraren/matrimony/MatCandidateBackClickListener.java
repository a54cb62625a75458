/*
 * Click handler that sends the click to the held activity's back-pressed dispatcher, giving the
 * same result as the system back action.
 */
package com.miraren.matrimony;

import android.view.View;

public final class MatCandidateBackClickListener implements View.OnClickListener {

    public final MatCandidateSuggestActivity activity;

    public MatCandidateBackClickListener(MatCandidateSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
