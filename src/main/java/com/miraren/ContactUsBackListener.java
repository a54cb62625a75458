/*
 * Passes a back-button tap to the activity's OnBackPressedDispatcher, so registered back callbacks
 * run just as they do for the system back action.
 */
package com.miraren;

import android.view.View;

/**
 * Listener for the back button in ContactUsActivity.
 */
public final class ContactUsBackListener implements View.OnClickListener {

    public final ContactUsActivity activity;

    public ContactUsBackListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
