/*
 * Drives ImportantFeedsFragment work from list scrolling. When scrolling stops, it prefetches
 * feeds, marks feeds as read and requests wish statuses for the passed RecyclerView, in that
 * order. During scrolling it tells the fragment's FeedView listener whether to show a loading-more
 * state. The settling state triggers nothing.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.WishLoadRunnable;

public final class ImportantFeedsScrollListener extends RecyclerView.OnScrollListener {
    public final ImportantFeedsFragment fragment;

    public ImportantFeedsScrollListener(final ImportantFeedsFragment importantFeedsFragment) {
        this.fragment = importantFeedsFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ImportantFeedsFragment importantFeedsFragment = this.fragment;
        // At SCROLL_STATE_DRAGGING, a queued wishStatusTask is removed from the handler before it can run.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            WishLoadRunnable wishLoadRunnable = importantFeedsFragment.wishStatusTask;
            if (wishLoadRunnable != null) {
                importantFeedsFragment.handler.removeCallbacks(wishLoadRunnable);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Skip the work while a pull-to-refresh is in progress
            if (importantFeedsFragment.swipeRefresh != null && importantFeedsFragment.swipeRefresh.isRefreshing()) {
                return;
            }
            importantFeedsFragment.prefetchFeeds();
            importantFeedsFragment.markFeedsAsRead();
            importantFeedsFragment.getWishStatuses(recyclerView);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // setLoadingMore(true) only when dy < 0 and findLastVisibleItemPosition() exceeds 8; e.g. dy = -15 with 9 gives
        // true, while 8 or any dy >= 0 gives false.
        ImportantFeedsFragment importantFeedsFragment = this.fragment;
        try {
            if (importantFeedsFragment.listener != null) {
                // The cast runs on every scroll event. A layout manager that is not a
                // LinearLayoutManager throws ClassCastException, which the catch turns into
                // setLoadingMore(false).
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) importantFeedsFragment.recycler.getLayoutManager();
                boolean z = false;
                if (dy < 0) {
                    // A null layout manager fails only here, when dy < 0, and that failure is also
                    // caught.
                    if (linearLayoutManager.findLastVisibleItemPosition() > 8) {
                        z = true;
                    }
                }
                importantFeedsFragment.listener.setLoadingMore(z);
            }
        } catch (Exception unused) {
            // Any failure ends with loading-more set to false, provided a listener is present.
            FeedView feedView = importantFeedsFragment.listener;
            if (feedView != null) {
                feedView.setLoadingMore(false);
            }
        }
    }
}
