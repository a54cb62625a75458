package com.miraren.profile;

import android.view.View;

/**
 * Toolbar navigation of CTAreaLookupActivity: sends the click through the back-pressed
 * dispatcher, as the system back key does.
 */
public final class ClearIconListener implements View.OnClickListener {
    public final CTAreaLookupActivity activity;

    public ClearIconListener(CTAreaLookupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
