/*
 * Sends clicks to the activity's OnBackPressedDispatcher, so registered back callbacks run before
 * the default back handling.
 */
package com.miraren.preference;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final ManageSpaceActivity activity;

    public BackClickListener(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }


}
