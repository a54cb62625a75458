/*
 * Asks the fragment's list adapter to prefetch items each time scrolling comes to rest.
 */
package com.miraren.matrimony;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

public final class PrefetchScrollListener extends RecyclerView.OnScrollListener {

    public final MatrimonyBothSelectorsFragment fragment;

    public PrefetchScrollListener(MatrimonyBothSelectorsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                // Uses the fragment's recyclerView, not the one passed in, and casts its adapter
                // to SelectorsAdapter. A missing adapter skips the call, and any other failure is
                // logged.
                if(fragment.recyclerView.getAdapter() != null) {
                    ((SelectorsAdapter)(fragment.recyclerView.getAdapter())).prefetchItems();
                }
            } catch (Exception e){
                ActivityLogger.logErrorReport("BothSelectorsFragment prefetchItems error :", e, true);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
