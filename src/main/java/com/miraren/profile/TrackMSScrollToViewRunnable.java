/*
 * Scrolls the activity's scroll view so the given view's top sits just below the toolbar.
 */
package com.miraren.profile;

import android.view.View;

public final class TrackMSScrollToViewRunnable implements Runnable {
    public final TrackMSActivity activity;
    public final View view;

    public TrackMSScrollToViewRunnable(TrackMSActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // getTop is measured from the view's parent, e.g. a top of 600 and a toolbar height of 56
        // scroll to y 544.
        activity.scrollView.scrollTo(0, view.getTop() - activity.toolbar.getHeight());
    }
}
