package com.miraren.auth;

import android.view.View;

/**
 * Called by WindowInsetsHelper.applyScrollInsets when the keyboard hides: the focused field is
 * scrolled back into view below the header.
 */
public final class ScrollInsetsCallback implements Runnable {
    public final NewRegActivity activity;

    public ScrollInsetsCallback(NewRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View focused = activity.getCurrentFocus();
        if (focused != null && activity.scrollView != null) {
            activity.scrollView.post(new ScrollToViewRunnable(activity, focused));
        }
    }
}
