package com.miraren.matrimony;

import android.view.View;

/**
 * Uses the activity's OnBackPressedDispatcher rather than finishing the activity directly.
 */
public final class AgeWiseResultBackClickListener implements View.OnClickListener {

    public final AgeWiseResultActivity activity;

    public AgeWiseResultBackClickListener(AgeWiseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
