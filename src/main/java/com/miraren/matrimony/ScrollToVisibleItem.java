/*
 * Runnable that finds the first visible row in an AgeWiseListAdapter's RecyclerView and starts a
 * PreloadItemsTask from that position on the network executor; the layout manager is cast to
 * LinearLayoutManager.
 */
package com.miraren.matrimony;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AppExecutors;

// Preloads items starting at the first visible position
public final class ScrollToVisibleItem implements Runnable {
    public final AgeWiseListAdapter host;

    public ScrollToVisibleItem(AgeWiseListAdapter host) {
        this.host = host;
    }

    @Override
    public final void run() {
        AgeWiseListAdapter adapter = this.host;
        RecyclerView recyclerView = adapter.recyclerView;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // A fully visible row is preferred. When none is fully visible, as when one tall row
            // fills the screen, the first partly visible row is used; -1 from both, as for an
            // empty list, starts nothing.
            int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (pos == -1) {
                pos = layoutManager.findFirstVisibleItemPosition();
            }
            if (pos != -1) {
                PreloadItemsTask task = new PreloadItemsTask(adapter, pos);
                AppExecutors.getInstance().networkExecutor.execute(task);
            }
        }
    }
}
