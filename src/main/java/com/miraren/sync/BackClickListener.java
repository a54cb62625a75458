/*
 * Turns a click on any view into the activity's back-press dispatch, so a button acts like the
 * system back action.
 */
package com.miraren.sync;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final UserActionActivity activity;

    public BackClickListener(UserActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
