package com.miraren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can optionally disable swiping.
 */
public class CTViewPager extends ViewPager {
    public boolean pagingEnabled = true;

    public CTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    /**
     * Intercept and consume only if paging is enabled.
     */ public final boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, both handlers return false, so the pager never swipes.
        // IllegalArgumentException from super is swallowed and also treated as not handled.
        try { if (pagingEnabled) return super.onInterceptTouchEvent(event); }
        catch (IllegalArgumentException ignored) { }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try { if (pagingEnabled) return super.onTouchEvent(event); }
        catch (IllegalArgumentException ignored) { }
        return false;
    }

    /**
     * Set the paging (swiping) enabled/disabled state of the pager.
     *
     * @param enabled true to enable swiping, false to disable
     */
    public void setPagingEnabled(boolean enabled) {
        // Takes effect from the next touch event.
        pagingEnabled = enabled;
    }
}
