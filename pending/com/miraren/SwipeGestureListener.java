/*
 * Turns a horizontal fling into page navigation on the host's dialog, moving one page back or
 * forward from the page the host reports as showing. It reads the host's direction value and page
 * ids, then calls the host's show methods with the container and context it was built with. Those
 * methods must keep the host state current, because the next fling reads it again.
 */
package com.miraren;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final AlertDialogHost host;
    public final FrameLayout container;
    public final Context context;

    public SwipeGestureListener(AlertDialogHost host, FrameLayout container, Context context) {
        this.host = host;
        this.container = container;
        this.context = context;
    }

    @Override
    public final boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        // Without a start event the distance cannot be measured, so the fling is left unconsumed.
        if (e1 == null) return false;
        float diffX = e2.getX() - e1.getX();
        // Both thresholds must pass: a 150-pixel drag at 80 px/s is ignored and returns false.
        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
            AlertDialogHost.AnimDirection animReqd = host.animDirection;
            // ordinals 0, 1 and 2 stand for the first, second and third page being shown
            if (diffX > 0) {
                // A rightward fling goes back one page; on the first page no case matches and
                // nothing happens.
                switch (animReqd.ordinal()) {
                    case 1:
                        host.showFirstPage(container, context, host.firstPageId, host.firstPageData);
                        break;
                    case 2:
                        host.showSecondPage(container, context);
                        break;
                }
            }
            else {
                switch (animReqd.ordinal()) {
                    case 0:
                        // An id of -1 means there is no second page, so the fling does nothing but
                        // is still consumed.
                        if (host.secondPageId != -1) {
                            host.showSecondPage(container, context);
                        }
                        break;
                    case 1:
                        if (host.thirdPageId != -1) {
                            host.showThirdPage(container, context);
                        }
                        break;
                }
            }
            return true;
        }
        return false;
    }
}
