/*
 * Scrolls the activity's scroll view so the stored view's bottom edge sits offset pixels above the
 * scroll view's bottom, never scrolling above the top. Errors are logged.
 */
package com.miraren.profile;

import android.graphics.Rect;
import android.view.View;

import com.miraren.ActivityLogger;

public final class ScrollAboveImeRunnable implements Runnable {

    public final TrackMSActivity activity;

    public final View view;

    public final int offset;

    public ScrollAboveImeRunnable(int delay, View statusWrap, TrackMSActivity activity) {
        this.activity = activity;
        this.view = statusWrap;
        this.offset = delay;
    }

    @Override
    public void run() {
        View view = this.view;
        TrackMSActivity activity = this.activity;
        try {
            Rect visibleFrame = new Rect();
            view.getDrawingRect(visibleFrame);
            // Converts the view's rect into the scroll view's content coordinates, so bottom is
            // measured from the top of the content.
            activity.scrollView.offsetDescendantRectToMyCoords(view, visibleFrame);
            // Example: a view bottom at 1400 with height 1000 and offset 300 gives maxY 700, so it
            // scrolls to 700. A bottom at 500 would give -200, which is clamped to 0.
            int maxY = activity.scrollView.getHeight() - offset;
            int scrollAmount = visibleFrame.bottom - maxY;
            int scrollTarget = Math.max(scrollAmount, 0);
            activity.scrollView.smoothScrollTo(0, scrollTarget);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("TrackMSActivity scrollToViewAboveIme error:", e, true);
        }
    }
}
