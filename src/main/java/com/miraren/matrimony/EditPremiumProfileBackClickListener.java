/*
 * Back button handler that goes through the activity's OnBackPressedDispatcher, so registered back
 * callbacks run before the default back behavior.
 */
package com.miraren.matrimony;

import android.view.View;

public final class EditPremiumProfileBackClickListener implements View.OnClickListener {
    public final EditPremiumProfileActivity activity;

    public EditPremiumProfileBackClickListener(EditPremiumProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
