/*
 * Looks up the current status of one wish off the main thread, then posts a WishCountClickRunnable
 * with that status and the same view holder to the main executor. Any exception from the lookup or
 * the posting is logged rather than thrown, so nothing reaches the main thread on failure.
 */
package app.feed2;

import com.miraren.ActivityLogger;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class BannerLookupTask implements Runnable {
    public final ScrollBannerIdAdapter.BannerIdViewHolder holder;

    public final Wish wish;

    public BannerLookupTask(Wish wish, ScrollBannerIdAdapter.BannerIdViewHolder holder) {
        super();
        this.wish = wish;
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            Wish w = WishManager.getInstance().getWishStatus(this.wish.getID());
            AppExecutors.getInstance().mainExecutor.execute(new WishCountClickRunnable(w, this.holder));
        } catch (final Exception e) {
            ActivityLogger.logErrorReport("ScrollBannerIdAdapter handleWishCountClick disk thread error:", e, true);
        }
    }
}
