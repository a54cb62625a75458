package com.miraren.matrimony;

import android.view.View;

/**
 * Uses the activity's OnBackPressedDispatcher rather than finishing the activity directly.
 */
public final class AgeWiseBackClickListener2 implements View.OnClickListener {

    public final AgeWiseResultActivity activity;

    public AgeWiseBackClickListener2(AgeWiseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
