/*
 * Scroll listener for SelectorsFragment's list that asks its SelectorsAdapter to prefetch each
 * time scrolling stops; onScrolled does nothing.
 */
package com.miraren.matrimony;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

/**
 * Scroll listener to trigger prefetching of next items
 */
public final class SelectorsScrollListener extends RecyclerView.OnScrollListener {
    public final SelectorsFragment fragment;

    public SelectorsScrollListener(SelectorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is idle, so prefetching runs once per scroll that comes to rest, not on every
        // scrolled frame; an exception from the cast or the prefetch is logged, not thrown.
        if (newState == 0) {
            SelectorsFragment fragment = this.fragment;
            try {
                if (fragment.recyclerView.getAdapter() != null)
                    ((SelectorsAdapter) fragment.recyclerView.getAdapter()).prefetchItems();
            } catch (Exception e) {
                // Log the error
                String tag = "SelectorsFragment ";
                String msg = tag + "prefetchItems error :";
                ActivityLogger.logErrorReport(msg, e, true);
            }
        }
    }
}
