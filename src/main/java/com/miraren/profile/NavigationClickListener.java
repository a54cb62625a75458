/*
 * Click listener that sends a back press through the relation activity's OnBackPressedDispatcher,
 * so registered back callbacks run as they do for a system back press.
 */
package com.miraren.profile;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {
    public final ViewRelationActivity activity;
    public NavigationClickListener(ViewRelationActivity activity) { this.activity = activity; }
    @Override public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
