/*
 * Sends a click on ChangePinActivity's back control to its OnBackPressedDispatcher, so the click
 * runs the same back handling as the system back action.
 */
package com.miraren.auth;

import android.view.View;

import androidx.activity.OnBackPressedDispatcher;

public final class ChangePinBackListener implements View.OnClickListener {
    public final ChangePinActivity activity;

    public ChangePinBackListener(ChangePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OnBackPressedDispatcher dispatcher = this.activity.getOnBackPressedDispatcher();
        dispatcher.onBackPressed();
    }
}
