/*
 * Looks up a banner's wish state off the main thread and hands it to a BannerWishBinder on the
 * main executor. When WishManager has no entry, a new Wish carrying only the banner id is passed
 * instead, so the binder always gets a non-null wish. If the lookup fails, the error is logged and
 * nothing is posted.
 */
package app.feed2;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;
import com.miraren.ActivityLogger;

/** Background task to load wish info for a banner item. */
public final class BannerWishLoader implements Runnable {
    public final long bannerId;
    public final ScrollBannerIdAdapter.BannerIdViewHolder callback;
    public final boolean wishEnabled;

    public BannerWishLoader(long bannerId, ScrollBannerIdAdapter.BannerIdViewHolder callback, boolean wishEnabled) {
        this.bannerId = bannerId;
        this.callback = callback;
        this.wishEnabled = wishEnabled;
    }

    @Override
    public final void run() {
        long bannerId = this.bannerId;
        final ScrollBannerIdAdapter.BannerIdViewHolder callback = this.callback;
        boolean wishEnabled = this.wishEnabled;
        try {
            Wish wishItem = WishManager.getInstance().getWishStatus(bannerId);
            if (wishItem == null) {
                wishItem = new Wish();
                wishItem.setID(bannerId);
            }
            // This task touches no views. All binding happens in the posted BannerWishBinder on
            // the main executor.
            AppExecutors.getInstance().mainExecutor.execute(
                    new BannerWishBinder(callback, bannerId, wishItem, wishEnabled));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ScrollBannerIdAdapter loadWishView disk thread error:", e, true);
        }
    }
}
