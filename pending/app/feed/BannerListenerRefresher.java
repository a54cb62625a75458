/*
 * Refreshes the scroll-banner rows of the feed adapter's RecyclerView in two passes;
 * DelayedBannerRegistration posts it after a delay. The first pass visits each attached child and,
 * for each ScrollBannerGroupsViewHolder, calls cleanup, adds the holder back to its shared state's
 * listeners and applies the shared enabled flag as its view mode. The second pass calls l for
 * every adapter position whose row has viewType 33, then adds and applies each attached banner
 * holder again. Each pass has its own catch that logs the error, so a failure in the first does
 * not stop the second.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed2.FeedComposer;
import app.feed2.ScrollBannerGroupsViewHolder;
import com.miraren.ActivityLogger;

public final class BannerListenerRefresher implements Runnable {
    public final FeedAdapter feedAdapter;

    public BannerListenerRefresher(FeedAdapter feedAdapter) {
        this.feedAdapter = feedAdapter;
    }

    @Override
    public final void run() {
        // The listener pass runs before the notify pass, so banner holders are already registered
        // with their shared state when their rows are notified.
        reRegisterBannerListeners();
        notifyBannerViewModeChanged();
    }

    private void reRegisterBannerListeners() {
        try {
            // Without a RecyclerView or a layout manager there are no children to walk, so the
            // whole pass is skipped.
            if (feedAdapter.recyclerView != null && feedAdapter.recyclerView.getLayoutManager() != null) {
                // Only children currently attached to the RecyclerView are visited; each is
                // matched to the holder that recyclerView.M returns for it.
                for (int i = 0; i < feedAdapter.recyclerView.getChildCount(); i++) {
                    View child = feedAdapter.recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = feedAdapter.recyclerView.M(child);
                    if (holder instanceof ScrollBannerGroupsViewHolder) {
                        ScrollBannerGroupsViewHolder bannerHolder = (ScrollBannerGroupsViewHolder) holder;

                        bannerHolder.cleanup();
                        // Добавляем и применяем
                        bannerHolder.sharedState.listeners.add(bannerHolder);
                        bannerHolder.applyViewMode(bannerHolder.sharedState.enabled); // текущий режим
                    }
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter reRegisterBannerListeners error:", ex, true);
        }
    }

    private void notifyBannerViewModeChanged() {
        FeedComposer feedData = feedAdapter.feedData;
        try {
            // Notify scroll banner rows
            for (int i = 0; i < feedAdapter.getItemCount(); i++) {
                try {
                    // The index is checked against rows.size(), so positions past the end of the
                    // row list are skipped instead of throwing; any exception for one position is
                    // swallowed and the loop goes on to the next.
                    if (i < feedData.rows.size() && feedData.rows.get(i).viewType == 33) {
                        feedAdapter.l(i);
                    }
                } catch (Exception ignored) {
                }
            }

            // Update visible banner holders
            if (feedAdapter.recyclerView != null) {
                // This second walk runs after the row notifications above, so the enabled flag is
                // applied again once they have been issued.
                for (int i = 0; i < feedAdapter.recyclerView.getChildCount(); i++) {
                    View child = feedAdapter.recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = feedAdapter.recyclerView.M(child);
                    if (holder instanceof ScrollBannerGroupsViewHolder) {
                        ScrollBannerGroupsViewHolder bannerHolder = (ScrollBannerGroupsViewHolder) holder;
                        bannerHolder.sharedState.listeners.add(bannerHolder);
                        bannerHolder.applyViewMode(bannerHolder.sharedState.enabled);
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter notifyBannerViewModeChanged error:", e, true);
        }
    }
}
