/*
 * Routes a click on CommUserActivity's back control through the activity's
 * OnBackPressedDispatcher, giving the click the same result as a system back press.
 */
package com.miraren.auth;

import android.view.View;

import androidx.activity.OnBackPressedDispatcher;

public final class CommUserBackListener implements View.OnClickListener {
    public final CommUserActivity activity;

    public CommUserBackListener(CommUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OnBackPressedDispatcher dispatcher = this.activity.getOnBackPressedDispatcher();
        dispatcher.onBackPressed();
    }
}
