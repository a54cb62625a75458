/*
 * Launches a LoadMoreFeedsCoroutine on the fragment's lifecycle scope after refreshing its item
 * counts. It does so only when the fragment already has feeds and its list uses a
 * MessageFeedAdapter.
 */
package app.feed;

import androidx.lifecycle.LifecycleOwnerKt;

import com.miraren.ActivityLogger;

public final class LoadMoreFeeds {
    public final OtherCommFeedsFragment feedFragment;

    public LoadMoreFeeds(OtherCommFeedsFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    public final void loadMoreFeeds() {
        try {
            if (feedFragment.feeds.size() == 0 || !(feedFragment.recyclerView.getAdapter() instanceof MessageFeedAdapter)) {
                return;
            }

            feedFragment.refreshItemCounts();
            coroutines.CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(feedFragment), null, new LoadMoreFeedsCoroutine(feedFragment), 3);

        } catch (Exception ex) {
            // On any error, progressShown is set to true and the error is logged instead of being
            // thrown to the caller.
            feedFragment.progressShown = true;
            ActivityLogger.logErrorReport("MessageFeedAdapter loadMoreFeeds error :", ex, true);
        }
    }
}
