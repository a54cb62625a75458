/*
 * After a feed load, it works out from the list's visible range whether the user has scrolled past
 * the fragment's saved position. It then updates the profile activity's scroll and FAB state and
 * posts a ViewDispatchRunnable of type 0, so the fragment checks visibility and the playing
 * position later on the UI thread. The two phases have separate try blocks: an error while
 * measuring ends the run, while an error while updating is only logged.
 */
package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

import java.util.ArrayList;

public final class PostFeedVisibilityRunnable implements Runnable {
    public final FamilyFragment fragment;
    /**
     * Only checked for being non-empty, to decide whether the list counts as scrollable.
     */
    public final ArrayList feeds;

    public PostFeedVisibilityRunnable(FamilyFragment fragment, ArrayList feeds) {
        this.fragment = fragment;
        this.feeds = feeds;
    }

    @Override
    public void run() {
        FamilyFragment fragment = this.fragment;

        final int firstVisibleItemPosition;
        final int lastVisibleItemPosition;
        final boolean hasScrolled;

        try {
            LinearLayoutManager layoutManager = null;
            RecyclerView recyclerViewLocal = fragment.feedRecyclerView;
            RecyclerView.LayoutManager recyclerView = null;
            if (recyclerViewLocal != null) {
                recyclerView = recyclerViewLocal.getLayoutManager();
            }
            // A missing list, or a layout manager that is not a LinearLayoutManager, counts as
            // first and last visible position 0.
            if (recyclerView instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) recyclerView;
            }
            firstVisibleItemPosition = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
            lastVisibleItemPosition = layoutManager != null ? layoutManager.findLastVisibleItemPosition() : 0;
            // A lastPosition below 0 gives false. Example: with lastPosition 5 and items 3..7
            // visible, first 3 is below 5 but last 7 is at least 5 + 2, so the result is true.
            // With 2..6 visible, neither test holds, so it is false.
            hasScrolled =
                    fragment.lastPosition >= 0
                            && (firstVisibleItemPosition >= fragment.lastPosition
                            || lastVisibleItemPosition >= fragment.lastPosition + 2);
        } catch (Exception error) {
            ActivityLogger.logErrorReport("FamilyFragment postFeedLoadVisibilityCheck error:", error, true);
            return;
        }

        try {
            ArrayList feeds = this.feeds;
            boolean listScrollable = feeds != null && !feeds.isEmpty();
            ViewProfileActivity profileActivity = fragment.profileActivity;
            if (profileActivity != null) {
                // Set before updateFabVisibility is called, so that call sees the new value.
                profileActivity.listScrollable = listScrollable;
                profileActivity.updateFabVisibility();
            }
            if (hasScrolled) {
                // This runnable only ever sets userScrolled to true, and the other branch leaves
                // it as it is.
                fragment.userScrolled = true;
                ViewProfileActivity viewProfileActivity = fragment.profileActivity;
                if (viewProfileActivity != null) {
                    viewProfileActivity.setScrollingState(true);
                }
            } else {
                ViewProfileActivity viewProfileActivity = fragment.profileActivity;
                if (viewProfileActivity != null) {
                    viewProfileActivity.setScrollingState(false);
                }
            }
            View recyclerView = fragment.feedRecyclerView;
            if (recyclerView != null) {
                // Posting queues the check on the UI thread instead of running it inside this run.
                recyclerView.post(new ViewDispatchRunnable(fragment, 0));
            }
        } catch (Exception error) {
            ActivityLogger.logErrorReport("FamilyFragment postFeedLoadVisibilityCheck error:", error, true);
        }
    }
}
