package app.feed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.WishLoadRunnable;
import app.player.FragmentActionRunnable;
import com.miraren.ErrorLogger;

/**
 * Scroll listener for the all feeds list.
 *
 * Handles:
 * - Track scroll position on state changes
 * - Load more content near bottom
 * - Refresh banner visibility
 */
public final class FeedScrollListener4 extends RecyclerView.t_2 {

    /**
     * Pixels of vertical scroll, summed as absolute dy since the last idle state, before the
     * banner logic reacts.
     */
    public final AllFeedsFragment fragment;
    public final int threshold = 50;

    /** Position saved when scrolling starts. */
    public int savedPosition = -1;

    public FeedScrollListener4(AllFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        AllFeedsFragment f = fragment;
        switch (newState) {
            // The counter resets even when the refresh check below returns early, so the banner
            // sum restarts each time scrolling stops.
            case 0:
                f.pendingCount = 0;
                // With swipeRefresh.k set, idle tracking is skipped and savedPosition survives to
                // the next idle.
                if (f.swipeRefresh != null && f.swipeRefresh.k) {
                    return;
                }
                f.onScrollIdle();
                f.trackScrollFrom(savedPosition);
                savedPosition = -1;
                f.updateVisibleItems(recyclerView);
                AllFeedsFragment.stopBannerAnimationIfHidden();
                break;

            case 1: {
                RecyclerView rv = f.messageList;
                RecyclerView.o_2 layoutManager = (rv != null) ? rv.getLayoutManager() : null;
                // Only the first drag since the last idle records a position, so repeated drags
                // keep the original start point.
                if (savedPosition == -1 && layoutManager instanceof LinearLayoutManager) {
                    savedPosition = ((LinearLayoutManager) layoutManager).Q0();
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
    public void b(RecyclerView recyclerView, int dx, int dy) {
        AllFeedsFragment f = fragment;

        // Callbacks: loading more
        try {
            if (f.hostCallbacks != null) {
                boolean isLoading = false;
                RecyclerView rv = f.messageList;
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                // The loading-more flag is only true for upward scrolls (dy < 0) once S0() exceeds
                // 8. Any exception clears it.
                if (dy < 0 && lm != null && lm.S0() > 8) {
                    isLoading = true;
                }
                f.hostCallbacks.setLoadingMore(isLoading);
            }
        } catch (Exception ignored) {
            if (f.hostCallbacks != null) f.hostCallbacks.setLoadingMore(false);
        }

        // Load more feeds when near end
        try {
            RecyclerView rv = f.messageList;
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int itemCount = lm.B();
            int lastPos = lm.S0();
            // Fires when within 5 items of the end. For example, with 20 items, S0() of 15 gives
            // 15 + 5 >= 20. needsReload latches, and this listener never clears it.
            if (!f.needsReload && lastPos + 5 >= itemCount) {
                f.needsReload = true;
                com.google.firebase.crashlytics.internal.concurrency.f_2 callback = f.pendingCallback;
                if (callback != null) {
                    AllFeedsFragment target = (AllFeedsFragment) callback.a;
                    View targetList = target.messageList;
                    if (targetList != null) {
                        targetList.post(new FragmentActionRunnable(target, 2));
                    }
                }
            }
        } catch (Exception e) {
            // A failure also latches needsReload, so later scrolls do not retry.
            f.needsReload = true;
            ErrorLogger.logErrorReport("MessageFeedAdapter loadFeedsOnScroll error :", e, true);
        }

        // Banner visibility based on accumulated scroll
        if (dy != 0) {
            try {
                // For example, dy of -30 then +25 sums to 55, which passes the threshold of 50.
                f.pendingCount = f.pendingCount + Math.abs(dy);
                // Until bannerShown is set, every scroll event past the threshold posts another
                // FeedRefreshRunnable.
                if (f.pendingCount > threshold && !f.bannerShown) {
                    View messageListView = f.messageList;
                    if (messageListView != null) {
                        messageListView.post(new FeedRefreshRunnable(f));
                    }
                } else if (f.pendingCount > threshold) {
                    f.unreadLoaded = true;
                }
            } catch (Exception e) {
                ErrorLogger.logErrorReport("AllFeedsFragment onScrolled error :", e, true);
            }
        }
    }
}
