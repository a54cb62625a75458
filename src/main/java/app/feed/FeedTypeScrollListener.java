/*
 * Tracks scrolling of a feed list to drive loading-more state, threshold work and read marking on
 * the owning fragment. onScrolled reports a deep upward scroll to the callback. It also adds the
 * absolute dy to scrollDistance and posts a ScrollStateResetTask once the total passes 50 while no
 * load is pending. onScrollStateChanged records the first visible position when a drag starts.
 * When scrolling goes idle, it prefetches, marks feeds read with that position and checks wish
 * status. The fragment's scrollDistance, lastIndex and pending flags are shared with
 * ScrollStateResetTask, which clears scrollDistance and hasPendingRefresh.
 */
package app.feed;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.WishLoadRunnable;
import com.miraren.ActivityLogger;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FeedTypeScrollListener extends RecyclerView.OnScrollListener {
    public final FeedTypeFragment owner;
    public final int threshold;

    public FeedTypeScrollListener(FeedTypeFragment feedTypeFragment) {
        owner = feedTypeFragment;
        // The distance, in pixels, summed across onScrolled calls before the threshold work is
        // triggered.
        threshold = 50;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FeedTypeFragment owner = this.owner;
        try {
            if (owner.callback != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) owner.recyclerView.getLayoutManager();
                // Scrolled-up is reported only while moving up (dy < 0) with findLastVisibleItemPosition() above 8; any
                // failure here, such as a missing layout manager, reports false.
                boolean scrolledUp = false;
                if (dy < 0) {
                    if (layoutManager.findLastVisibleItemPosition() > 8) {
                        scrolledUp = true;
                    }
                }
                owner.callback.setLoadingMore(scrolledUp);
            }
        } catch (Exception e) {
            // On failure the callback still gets false, so it is not left reporting a loading-more
            // state.
            if (owner.callback != null) {
                owner.callback.setLoadingMore(false);
            }
        }
        // A move with dy of 0, such as a purely horizontal one, leaves the distance unchanged.
        if (dy != 0) {
            try {
                // For example, moves with dy 30 and then -25 give a total of 55, which passes 50.
                owner.scrollDistance = Math.abs(dy) + owner.scrollDistance;
                // With no load pending, the reset task is posted. With a load pending,
                // hasPendingRefresh records that the threshold was crossed.
                if (owner.scrollDistance > threshold && !owner.hasPendingLoad) {
                    View view = owner.recyclerView;
                    if (view != null) {
                        view.post(new ScrollStateResetTask(owner));
                    }
                } else if (owner.scrollDistance > threshold) {
                    owner.hasPendingRefresh = true;
                }
            } catch (Exception e2) {
                ActivityLogger.logErrorReport("FeedTypeFragment onScrolled error :", e2, true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // On SCROLL_STATE_IDLE, read marking uses the lastIndex captured at drag start,
        // then resets it to -1; all of this is skipped while feedLoader is set and isRefreshing() is true.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            FeedTypeFragment owner = this.owner;
            // Zeroed when scrolling goes idle, so each scroll gesture is counted against the
            // threshold from scratch.
            owner.scrollDistance = 0;
            SwipeRefreshLayout feedLoader = owner.swipeRefreshLayout;
            if (feedLoader == null || !feedLoader.isRefreshing()) {
                owner.prefetchFeeds();
                owner.markFeedsAsRead(owner.lastIndex);
                owner.lastIndex = -1;
                owner.checkWishStatus(recyclerView);
                return;
            }
            return;
        }
        // Only SCROLL_STATE_DRAGGING goes on; settling is ignored.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        FeedTypeFragment owner = this.owner;
        RecyclerView.LayoutManager layoutManager = null;
        if (owner.recyclerView != null) {
            layoutManager = owner.recyclerView.getLayoutManager();
        }
        // Only the first drag after going idle captures the position. Later drags keep it until
        // the idle handling sets it back to -1.
        if (owner.lastIndex == -1 && (layoutManager instanceof LinearLayoutManager)) {
            owner.lastIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        WishLoadRunnable runnable = owner.feedRunnable;
        if (runnable != null) {
            Handler handler = owner.mainHandler;
            if (handler != null) {
                // Starting a drag removes any queued feedRunnable from the main handler.
                handler.removeCallbacks(runnable);
            }
        }
    }

}
