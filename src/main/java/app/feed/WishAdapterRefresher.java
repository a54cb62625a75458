/*
 * Looks up a feed's wish status by WishID inside run, then refreshes that feed's row on the main
 * executor with the Wish as the payload. A null Wish is passed as is, and RecyclerView treats a
 * null payload as a full rebind of the row.
 */
package app.feed;

import com.miraren.model.json.Feed;

import app.wish.WishManager;
import app.model.Wish;

public final class WishAdapterRefresher implements Runnable {
    public final ImportantFeedsFragment feedFragment;
    public final Feed feed;
    public final int position;

    public WishAdapterRefresher(final ImportantFeedsFragment feedFragment, final Feed feed, final int position) {
        this.feedFragment = feedFragment;
        this.feed = feed;
        this.position = position;
    }

    @Override
    public final void run() {
        WishManager wishManager = WishManager.getInstance();
        long wishId = this.feed.WishID;
        wishManager.getClass();
        final Wish wish = WishManager.getWishStatus(wishId);
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                feedFragment.recycler.getAdapter().notifyItemChanged(position, wish);
            }
        });
    }
}
