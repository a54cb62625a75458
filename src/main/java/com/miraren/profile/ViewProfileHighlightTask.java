/*
 * Shows a centred tip bubble with the given title and message on the first child of the thumbnails
 * list, then starts the intro hints. Both happen only if that child exists and is entirely on
 * screen.
 */
package com.miraren.profile;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import overlay.TipBubbleManager;

/**
 * Highlights the first child of the thumbnails list once it is fully visible.
 */
public final class ViewProfileHighlightTask implements Runnable {
    //region Fields
    public final ViewProfileActivity activity;
    public final String title;
    public final String message;
    //endregion

    //region Construction
    public ViewProfileHighlightTask(ViewProfileActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    //endregion

    @Override
    public void run() {
        ViewProfileActivity ctx = activity;
        ViewGroup thumbnails = ctx.thumbsRecycler;
        // getChildAt(0) returns null when no child is attached yet, and in that case nothing
        // happens.
        View firstItem = thumbnails.getChildAt(0);
        if (firstItem != null) {
            Rect visRect = new Rect();
            // getGlobalVisibleRect returns false when no part of the item is visible.
            if (firstItem.getGlobalVisibleRect(visRect)) {
                // A clipped item fails this check: a 200x120 item showing only 200x80 gets no tip.
                if (firstItem.getHeight() == visRect.height()
                        && firstItem.getWidth() == visRect.width()) {
                    TipBubbleManager.getInstance()
                            .show(firstItem, title, message, TipBubbleManager.Gravity.CENTER);
                    // The intro hints start only after the tip has been shown.
                    ctx.showIntroHints();
                }
            }
        }
    }
}
