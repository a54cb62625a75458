/*
 * Scroll handler for the detail feed list. It turns the listener's loading-more state on or off
 * from the scroll direction and position. It also counts scroll distance so that, past 50 pixels,
 * the fragment rechecks which item should play, unless a wish request is pending. The counter is
 * shared by both callbacks and restarts whenever scrolling goes idle.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

public final class FeedScrollListener extends RecyclerView.OnScrollListener {
    public final FeedDetailViewFragment fragment;

    public int totalScrolled = 0;

    public FeedScrollListener(FeedDetailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // SCROLL_STATE_IDLE: the counter restarts and the next media preloads.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            totalScrolled = 0;
            fragment.preLoadNextMedia();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            if (fragment.listener != null) {
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) fragment.mediaList.getLayoutManager();
                // On only while scrolling up (dy < 0) with findLastVisibleItemPosition() above 8.
                fragment.listener.setLoadingMore(dy < 0 && layoutManager.findLastVisibleItemPosition() > 8);
            }
        } catch (Exception e) {
            if (fragment.listener != null) {
                fragment.listener.setLoadingMore(false);
            }
        }
        if (dy != 0) {
            try {
                // Movement in both directions adds up: a dy of 30 and then -25 gives 55, which
                // passes the threshold.
                totalScrolled += Math.abs(dy);
                if (totalScrolled > 50 && !fragment.isWishRequested) {
                    fragment.mediaList.post(() -> { fragment.checkVisibilityAndSetPlayingPosition(); fragment.isFeedLoaded = false; totalScrolled = 0; });
                } else if (totalScrolled > 50) {
                    // While a wish request is pending, the recheck is skipped and the counter
                    // keeps growing until the next idle state.
                    fragment.isFeedLoaded = true;
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport(
                        "FeedDetailViewFragment onScrolled error :", e, true);
            }
        }
    }
}
