/*
 * Opens the wishers screen for a Wish, tagged "wish_cnt", from the holder's item view context when
 * the item exists, its wishers are not hidden and the login check passes; any exception is logged.
 */
package app.feed2;

import com.miraren.CTNavigation;
import com.miraren.ActivityLogger;

import app.model.Wish;

public final class WishCountClickRunnable implements Runnable {
    public final Wish item;
    public final ScrollBannerIdAdapter.BannerIdViewHolder listener;
    public WishCountClickRunnable(Wish item, ScrollBannerIdAdapter.BannerIdViewHolder listener) {
        this.item = item;
        this.listener = listener;
    }
    @Override
    public void run() {
        try {
            // The checks short-circuit in order, so ensureLoggedIn runs only for a non-null item
            // whose wishers are visible.
            if (item != null && !item.isWisherHidden() && listener.ensureLoggedIn("Get Wishers")) {
                CTNavigation.openWishers(listener.itemView.getContext(), item, "wish_cnt");
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ScrollBannerIdAdapter handleWishCountClick main thread error:", e, true);
        }
    }
}
