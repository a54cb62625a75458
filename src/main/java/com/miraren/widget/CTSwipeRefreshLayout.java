package com.miraren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.miraren.ActivityLogger;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that holds back pull-to-refresh until a gesture proves mostly vertical. A
 * DOWN records the start point and disables the layout. The first MOVE past touch slop decides the
 * direction, and a vertical gesture re-enables the layout and replays a synthetic DOWN. UP, CANCEL
 * or any exception re-enables it.
 */
public class CTSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Distance in pixels a pointer must move before the gesture counts as a drag.
     */
    public final int touchSlop;
    public float downX, downY;
    public boolean isDragging;
    public CTSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    isDragging = false;
                    // Stay disabled until the gesture direction is known.
                    super.setEnabled(true);
                    super.setEnabled(false);
                    return false;

                case MotionEvent.ACTION_MOVE:
                    if (!isDragging) {
                        float deltaX = Math.abs(event.getX() - downX);
                        float deltaY = Math.abs(event.getY() - downY);
                        // Movement inside the slop on both axes leaves the direction undecided, so
                        // later moves are checked again.
                        if (deltaX < touchSlop && deltaY < touchSlop) {
                            return false;
                        }
                        isDragging = true;
                        // Vertical wins only when dy exceeds 1.5 times dx: dx 20 with dy 40 is
                        // vertical, but dx 30 with dy 40 is not, and then the layout stays
                        // disabled for the rest of the gesture.
                        if (deltaY > deltaX * 1.5f) {
                            // Vertical intent: re-enable and synthesize a DOWN
                            // so the refresh layout starts tracking from here.
                            super.setEnabled(true);
                            MotionEvent down = MotionEvent.obtain(
                                    event.getDownTime(), event.getDownTime(),
                                    MotionEvent.ACTION_DOWN, downX, downY, 0);
                            // The synthetic DOWN uses the recorded start point and the original
                            // down time, so super measures the pull from where the finger first
                            // landed.
                            super.onInterceptTouchEvent(down);
                            down.recycle();
                            return super.onInterceptTouchEvent(event);
                        }
                    } else {
                        // Direction already decided: intercept only while enabled.
                        if (isEnabled()) {
                            return super.onInterceptTouchEvent(event);
                        }
                    }
                    return false;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Re-enabling at gesture end keeps a horizontal gesture from leaving refresh
                    // off for the next gesture.
                    if (!isEnabled()) super.setEnabled(true);
                    return false;
            }
            return false;
        } catch (Exception ex) {
            try { super.setEnabled(true); } catch (Exception ignored) {}
            ActivityLogger.logErrorReport("CTSwipeRefreshLayout onInterceptTouchEvent error:", ex, true);
            return false;
        }
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            if (!isEnabled()) return false;
            if ((event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
                    && !isEnabled()) {
                super.setEnabled(true);
            }
            return super.onTouchEvent(event);
        } catch (Exception ex) {
            // A failure re-enables the layout so an exception mid-gesture cannot leave refresh
            // disabled, then reports the error and consumes nothing.
            try { super.setEnabled(true); } catch (Exception ignored) {}
            ActivityLogger.logErrorReport("CTSwipeRefreshLayout onTouchEvent error:", ex, true);
            return false;
        }
    }
}
