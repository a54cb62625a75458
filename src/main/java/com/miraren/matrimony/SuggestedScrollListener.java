/*
 * Scroll listener for the MatSuggestedProfilesActivity list; when scrolling comes to rest it casts
 * the list's adapter to SelectorsAdapter and calls prefetchItems, and onScrolled does nothing.
 */
package com.miraren.matrimony;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

/**
 * Scroll listener to trigger prefetching of next items
 */
public final class SuggestedScrollListener extends RecyclerView.OnScrollListener {
    public final MatSuggestedProfilesActivity activity;

    public SuggestedScrollListener(MatSuggestedProfilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is idle. With no adapter nothing is prefetched, and any exception is logged with
        // the activity's tag instead of being thrown.
        if (newState == 0) {
            MatSuggestedProfilesActivity activity = this.activity;
            try {
                if (activity.recyclerView.getAdapter() != null)
                    ((SelectorsAdapter) activity.recyclerView.getAdapter()).prefetchItems();
            } catch (Exception e) {
                // Log the error
                String tag = "MatSuggestedProfilesActivity ";
                String msg = tag + "prefetchItems error :";
                ActivityLogger.logErrorReport(msg, e, true);
            }
        }
    }
}
