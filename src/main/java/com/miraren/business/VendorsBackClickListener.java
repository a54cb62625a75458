/*
 * Forwards the toolbar back tap in VendorsActivity to its OnBackPressedDispatcher, where the
 * callback registered in onCreate chooses between the category redirect and a plain finish.
 */
package com.miraren.business;

import android.view.View;

// VendorsActivity - Back button OnClickListener
public final class VendorsBackClickListener implements View.OnClickListener {

    public final VendorsActivity activity;
    public VendorsBackClickListener(VendorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int ANIMATION_TYPE = VendorsActivity.defaultIndex;
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
