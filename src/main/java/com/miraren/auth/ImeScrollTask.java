package com.miraren.auth;

import android.view.View;

/**
 * Posted when the keyboard's Next moves focus: after delayMs the form scrolls so the newly
 * focused field sits below the header.
 */
public final class ImeScrollTask implements Runnable {
    public final NewRegActivity activity;
    public final View targetView;
    public final int delayMs;

    public ImeScrollTask(NewRegActivity activity, View targetView, int delayMs) {
        this.activity = activity;
        this.targetView = targetView;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        activity.scrollView.postDelayed(new ScrollToViewRunnable(activity, targetView), delayMs);
    }
}
