/*
 * Back button handler that goes through the activity's OnBackPressedDispatcher, so registered back
 * callbacks run before the default back behavior.
 */
package com.miraren.matrimony;

import android.view.View;

public final class PremiumMatrimonyIntroBackClickListener implements View.OnClickListener {
    public final PremiumMatrimonyIntroActivity activity;

    public PremiumMatrimonyIntroBackClickListener(PremiumMatrimonyIntroActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
