/*
 * Scrolls the edit-profile scroll view so that the bottom of the given view sits offset pixels
 * above the visible bottom edge. If the view is already near the top, the scroll position is
 * clamped at 0. Any error is logged instead of being thrown.
 */
package com.miraren.profile;

import android.graphics.Rect;
import android.view.View;

import com.miraren.ActivityLogger;

/**
 * Scroll the profile form so the focused field remains visible while the IME is shown.
 */
public final class ScrollAboveImeTask implements Runnable {
    //region Fields
    public final EditProfileActivity activity;
    public final View view;
    public final int offset;
    //endregion

    //region Construction
    public ScrollAboveImeTask(EditProfileActivity activity, View view, int offset) {
        this.activity = activity;
        this.view = view;
        this.offset = offset;
    }
    //endregion

    @Override
    public void run() {
        try {
            View ctxView = view;
            EditProfileActivity ctx = activity;
            Rect rect = new Rect();
            ctxView.getDrawingRect(rect);
            // Converts the view's own bounds into the scroll view's coordinates, so that
            // rect.bottom becomes the view's bottom within the scrolled content.
            ctx.scrollView.offsetDescendantRectToMyCoords(ctxView, rect);
            // Example: bottom 1500, height 1000 and offset 300 give 1500 - 700 = 800. A bottom of
            // 400 would give -300, which is clamped to 0.
            int scrollTo = Math.max(rect.bottom - (ctx.scrollView.getHeight() - offset), 0);
            ctx.scrollView.smoothScrollTo(0, scrollTo);
        } catch (Exception e) {
            // The third argument is true for this error report.
            ActivityLogger.logErrorReport("EditProfileActivity scrollToViewAboveIme error:", e, true);
        }
    }
}
