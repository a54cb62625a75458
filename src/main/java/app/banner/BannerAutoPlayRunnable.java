/*
 * Runs one of two deferred tasks on a feed fragment, chosen by kind. Kind 0 starts video autoplay
 * for the first banner row of a BannerDetailsFragment, and any other kind asks an
 * AllFeedsFragment's host callbacks to show the empty message. The target must match the kind,
 * because run casts it without checking.
 */
package app.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.AllFeedsFragment;
import app.feed.BaseFeedFragment;
import app.feed.FeedView;
import app.feed.MessageFeedAdapter;
import app.player.PlayerScreenTask;

import com.miraren.ActivityLogger;

public final class BannerAutoPlayRunnable implements Runnable {
    /**
     * 0 selects the banner autoplay branch, and every other value selects the empty-message
     * branch.
     */
    public final int kind;
    public final BaseFeedFragment target;

    public BannerAutoPlayRunnable(BaseFeedFragment baseFeedFragment, int kind) {
        this.kind = kind;
        this.target = baseFeedFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BannerDetailsFragment fragment = (BannerDetailsFragment) this.target;
                try {
                    RecyclerView recyclerView = fragment.bannerList;
                    RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
                    MessageFeedAdapter messageFeedAdapter = adapter instanceof MessageFeedAdapter ? (MessageFeedAdapter) adapter : null;
                    if (messageFeedAdapter != null && messageFeedAdapter.getItemCount() > 0) {
                        // Position 0 may not have a bound holder yet, for example just after the
                        // adapter was set; in that case PlayerScreenTask is posted to the list so
                        // it runs on a later turn of its message queue.
                        RecyclerView.ViewHolder viewHolder = recyclerView != null ? recyclerView.findViewHolderForAdapterPosition(0) : null;
                        if (viewHolder != null) {
                            View view = viewHolder.itemView;
                            BannerDetailsFragment.triggerVideoAutoPlay(view);
                        } else {
                            if (recyclerView != null) {
                                recyclerView.post(new PlayerScreenTask(fragment));
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception from the autoplay path is reported here instead of escaping
                    // run().
                    ActivityLogger.logErrorReport("BannerDetailsFragment autoPlayVideo inner error:", e, true);
                }
                return;
            default:
                AllFeedsFragment allFeedsFragment = (AllFeedsFragment) this.target;
                FeedView feedView = allFeedsFragment.hostCallbacks;
                if (feedView != null) {
                    feedView.showEmptyMessage();
                }
                return;
        }
    }
}
