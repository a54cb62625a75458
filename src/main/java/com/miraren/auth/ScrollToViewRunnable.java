/*
 * Scrolls the registration activity's scroll view so the target view sits just below the toolbar,
 * by subtracting the toolbar height from the view's top.
 */
package com.miraren.auth;

import android.view.View;

public final class ScrollToViewRunnable implements Runnable {
    public final NewRegActivity activity;
    public final View targetView;

    public ScrollToViewRunnable(NewRegActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0,
                targetView.getTop() - activity.toolbar.getHeight());
    }
}
