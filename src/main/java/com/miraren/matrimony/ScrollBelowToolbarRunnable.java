/*
 * Scrolls the activity's scroll view so that the given view's top sits just below the toolbar.
 */
package com.miraren.matrimony;

import android.view.View;

public final class ScrollBelowToolbarRunnable implements Runnable {
    public final EditPremiumProfileActivity activity;
    public final View view;

    public ScrollBelowToolbarRunnable(EditPremiumProfileActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        EditPremiumProfileActivity activity = this.activity;
        View view = this.view;
        // The target y is the view's top minus the toolbar height; for example, top 800 and height
        // 56 scroll to 744.
        activity.scrollView.scrollTo(0, view.getTop() - activity.toolbar.getHeight());
    }
}
