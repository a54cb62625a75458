/*
 * Routes a toolbar back tap in CategoryActivity through its OnBackPressedDispatcher, so the
 * registered back callbacks decide how the screen closes.
 */
package com.miraren.business;

import android.view.View;

// CategoryActivity - Back button OnClickListener
public final class CategoryBackClickListener implements View.OnClickListener {

    public final CategoryActivity activity;
    public CategoryBackClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
