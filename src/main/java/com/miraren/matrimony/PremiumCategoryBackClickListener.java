/*
 * Routes a click to the activity's OnBackPressedDispatcher, so it takes the same back path as the
 * system back button, including any registered callbacks.
 */
package com.miraren.matrimony;

import android.view.View;

public final class PremiumCategoryBackClickListener implements View.OnClickListener {

    public final PremiumCategoryActivity activity;

    public PremiumCategoryBackClickListener(PremiumCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
