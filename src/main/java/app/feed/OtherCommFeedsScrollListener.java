/*
 * Drives OtherCommFeedsFragment's scroll-related state. Going idle clears the accumulated distance
 * and, unless a swipe refresh is running, prefetches, marks feeds read from the drag-start
 * position and rechecks wish status. Starting a drag records that position and cancels the
 * fragment's pending delayed task. Each scroll updates the host's loading-more indicator, asks for
 * more feeds near the list end, and adds the vertical distance to pendingPosition, posting a
 * ScrollResetTask once it passes loadThreshold.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

public final class OtherCommFeedsScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Scroll distance, in the same units as dy, that must accumulate before a visibility reset is
     * posted.
     */
    public final int loadThreshold = 50;
    public final OtherCommFeedsFragment owner;

    public OtherCommFeedsScrollListener(OtherCommFeedsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager lm = null;
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Idle resets the scroll distance. While swipeRefresh.isRefreshing() is true, nothing else
                // runs.
                owner.pendingPosition = 0;
                if (owner.swipeRefresh != null && owner.swipeRefresh.isRefreshing())
                    return;
                owner.prefetchFeeds();
                owner.markFeedsAsRead(owner.selectedPosition);
                // -1 means no drag start is recorded, so the next drag captures a fresh
                // first-visible position.
                owner.selectedPosition = -1;
                owner.checkWishStatus(recyclerView);
                return;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (owner.recyclerView != null)
                    lm = owner.recyclerView.getLayoutManager();
                if (owner.selectedPosition == -1 && lm instanceof LinearLayoutManager)
                    owner.selectedPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                if (owner.pendingDelayedTask != null && owner.handler != null)
                    owner.handler.removeCallbacks(owner.pendingDelayedTask);
        }
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        try {
            if (owner.hostCallback != null) {
                LinearLayoutManager llm = (LinearLayoutManager) owner.recyclerView.getLayoutManager();
                // The indicator shows only on upward scrolls with llm.findLastVisibleItemPosition() above 8. Any exception
                // turns it off.
                boolean isMoreAdded = dy < 0 && llm != null && llm.findLastVisibleItemPosition() > 8;
                owner.hostCallback.setLoadingMore(isMoreAdded);
            }
        } catch (Exception e) {
            if (owner.hostCallback != null)
                owner.hostCallback.setLoadingMore(false);
        }
        try {
            LinearLayoutManager llm = (LinearLayoutManager) owner.recyclerView.getLayoutManager();
            int totalItemCount = llm.getItemCount();
            int lastVisibleItem = llm.findLastVisibleItemPosition();
            // Example: 20 items with item 15 last visible gives 20 <= 20, so more feeds are
            // requested; progressShown, which this listener only ever sets, blocks repeat
            // requests.
            if (!owner.progressShown && totalItemCount <= (lastVisibleItem + 5)) {
                owner.progressShown = true;
                if (owner.scrollListener != null)
                    owner.scrollListener.loadMoreFeeds();
            }
        } catch (Exception e) {
            owner.progressShown = true;
            ActivityLogger.logErrorReport("MessageFeedAdapter loadFeedsOnScroll error :", e, true);
        }
        if (dy == 0)
            return;
        try {
            owner.pendingPosition += Math.abs(dy);
            // Example: 30 accumulated plus dy of -25 gives 55, above 50. With pendingLoad true
            // only pendingRefresh is set; otherwise a ScrollResetTask is posted and resets the
            // distance to 0 when it runs.
            if (owner.pendingPosition <= loadThreshold || owner.pendingLoad) {
                if (owner.pendingPosition > loadThreshold)
                    owner.pendingRefresh = true;
                return;
            }
            if (owner.recyclerView != null)
                owner.recyclerView.post(new ScrollResetTask(owner));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("OtherCommFeedsFragment onScrolled error:", e, true);
        }
    }
}
