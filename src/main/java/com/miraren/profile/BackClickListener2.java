package com.miraren.profile;

import android.view.View;

/**
 * Toolbar navigation of ViewRelationActivity: sends the click through the back-pressed
 * dispatcher, as the system back key does.
 */
public final class BackClickListener2 implements View.OnClickListener {
    public final ViewRelationActivity activity;

    public BackClickListener2(ViewRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
