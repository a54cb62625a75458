/*
 * Tracks scrolling of the fragment's list to drive the loading-more hint, prefetching and playback
 * checks. During a scroll it tells the feed listener whether loading-more applies and adds up the
 * absolute vertical distance in pixels. Past 50 pixels it posts a MyFeedsScrollStateResetTask, or
 * only sets scrollPending while scrollLocked is set. Starting a drag cancels a pending update on
 * the fragment's handler, and going idle resets the distance, prefetches feeds, marks feeds as
 * read and checks wish status.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

public final class MyFeedsScrollListener extends RecyclerView.OnScrollListener {
    public final MyFeedsFragment fragment;

    public MyFeedsScrollListener(MyFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (fragment.pendingUpdate != null) {
                // Cancels the fragment's pendingUpdate so it does not run while the user is
                // dragging.
                fragment.handler.removeCallbacks(fragment.pendingUpdate);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.scrollDistance = 0;
            fragment.prefetchFeeds();
            MyFeedsFragment.markFeedsAsRead(fragment);
            fragment.checkWishStatus(recyclerView);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            if (fragment.feedListener != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
                // True only when scrolling up (dy < 0) and the value from findLastVisibleItemPosition() is above 8.
                boolean isLoadingMore = dy < 0 && layoutManager.findLastVisibleItemPosition() > 8;
                fragment.feedListener.setLoadingMore(isLoadingMore);
            }
        } catch (Exception ignored) {
            // Any error while reading the layout manager, such as a manager of another type, falls
            // back to reporting no loading-more.
            if (fragment.feedListener != null) {
                fragment.feedListener.setLoadingMore(false);
            }
        }

        if (dy == 0)
            return;

        try {
            // Example: scrolls with dy 30 and then -25 give a distance of 55, which passes the
            // threshold whatever the direction.
            fragment.scrollDistance += Math.abs(dy);

            if (fragment.scrollDistance > 50 && !fragment.scrollLocked) {
                fragment.recyclerView.post(new MyFeedsScrollStateResetTask(this));
            } else if (fragment.scrollDistance > 50) {
                fragment.scrollPending = true;
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedTypeFragment onScrolled error :", ex, true);
        }
    }
}
