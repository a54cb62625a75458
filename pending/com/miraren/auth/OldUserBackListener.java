/*
 * Click listener for OldUserFallbackActivity. Each click fetches the activity's back-press
 * dispatcher and calls its c method, the same steps NewRegInfoBackListener takes.
 */
package com.miraren.auth;

import android.view.View;

import androidx.activity.OnBackPressedDispatcher;

public final class OldUserBackListener implements View.OnClickListener {
    public final OldUserFallbackActivity activity;

    public OldUserBackListener(final OldUserFallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        OnBackPressedDispatcher dispatcher = this.activity.getOnBackPressedDispatcher();
        dispatcher.c();
    }
}
