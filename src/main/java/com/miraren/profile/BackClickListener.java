/*
 * Routes a click to the activity's OnBackPressedDispatcher, so it runs the same back handling,
 * registered callbacks included, as the system back key.
 */
package com.miraren.profile;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final ViewImageActivity activity;

    public BackClickListener(ViewImageActivity viewImageActivity) {
        this.activity = viewImageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
