package app.feed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.WishLoadRunnable;
import app.player.FragmentActionRunnable;
import com.miraren.ActivityLogger;

/**
 * Scroll listener for the all feeds list.
 *
 * Handles:
 * - Track scroll position on state changes
 * - Load more content near bottom
 * - Refresh banner visibility
 */
public final class AllFeedsScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Pixels of vertical scroll, summed as absolute dy since the last idle state, before the
     * banner logic reacts.
     */
    public final AllFeedsFragment fragment;
    public final int threshold = 50;

    /** Position saved when scrolling starts. */
    public int savedPosition = -1;

    public AllFeedsScrollListener(AllFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        AllFeedsFragment f = fragment;
        switch (newState) {
            // The counter resets even when the refresh check below returns early, so the banner
            // sum restarts each time scrolling stops.
            case RecyclerView.SCROLL_STATE_IDLE:
                f.pendingCount = 0;
                // With swipeRefresh.isRefreshing() true, idle tracking is skipped and savedPosition survives to
                // the next idle.
                if (f.swipeRefresh != null && f.swipeRefresh.isRefreshing()) {
                    return;
                }
                f.onScrollIdle();
                f.trackScrollFrom(savedPosition);
                savedPosition = -1;
                f.updateVisibleItems(recyclerView);
                AllFeedsFragment.stopBannerAnimationIfHidden();
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING: {
                RecyclerView rv = f.recyclerView;
                RecyclerView.LayoutManager layoutManager = (rv != null) ? rv.getLayoutManager() : null;
                // Only the first drag since the last idle records a position, so repeated drags
                // keep the original start point.
                if (savedPosition == -1 && layoutManager instanceof LinearLayoutManager) {
                    savedPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                // Starting a drag cancels any pending scheduledRunnable on mainHandler.
                WishLoadRunnable runnable = f.scheduledRunnable;
                if (runnable != null && f.mainHandler != null) {
                    f.mainHandler.removeCallbacks(runnable);
                }
                break;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AllFeedsFragment f = fragment;

        // Callbacks: loading more
        try {
            if (f.hostCallbacks != null) {
                boolean isLoading = false;
                RecyclerView rv = f.recyclerView;
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                // The loading-more flag is only true for upward scrolls (dy < 0) once findLastVisibleItemPosition() exceeds
                // 8. Any exception clears it.
                if (dy < 0 && lm != null && lm.findLastVisibleItemPosition() > 8) {
                    isLoading = true;
                }
                f.hostCallbacks.setLoadingMore(isLoading);
            }
        } catch (Exception ignored) {
            if (f.hostCallbacks != null) f.hostCallbacks.setLoadingMore(false);
        }

        // Load more feeds when near end
        try {
            RecyclerView rv = f.recyclerView;
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int itemCount = lm.getItemCount();
            int lastPos = lm.findLastVisibleItemPosition();
            // Fires when within 5 items of the end. For example, with 20 items, findLastVisibleItemPosition() of 15 gives
            // 15 + 5 >= 20. needsReload latches, and this listener never clears it.
            if (!f.needsReload && lastPos + 5 >= itemCount) {
                f.needsReload = true;
                AllFeedsFragment.LoadMoreCallback callback = f.pendingCallback;
                if (callback != null) {
                    AllFeedsFragment target = (AllFeedsFragment) callback.a;
                    View targetList = target.recyclerView;
                    if (targetList != null) {
                        targetList.post(new FragmentActionRunnable(target, 2));
                    }
                }
            }
        } catch (Exception e) {
            // A failure also latches needsReload, so later scrolls do not retry.
            f.needsReload = true;
            ActivityLogger.logErrorReport("MessageFeedAdapter loadFeedsOnScroll error :", e, true);
        }

        // Banner visibility based on accumulated scroll
        if (dy != 0) {
            try {
                // For example, dy of -30 then +25 sums to 55, which passes the threshold of 50.
                f.pendingCount = f.pendingCount + Math.abs(dy);
                // Until bannerShown is set, every scroll event past the threshold posts another
                // FeedRefreshRunnable.
                if (f.pendingCount > threshold && !f.bannerShown) {
                    View messageListView = f.recyclerView;
                    if (messageListView != null) {
                        messageListView.post(new FeedRefreshRunnable(f));
                    }
                } else if (f.pendingCount > threshold) {
                    f.unreadLoaded = true;
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AllFeedsFragment onScrolled error :", e, true);
            }
        }
    }
}
