/*
 * Looks up a wish status inside run and, on the main executor, opens the wishers list for it. A
 * null wish, or one whose wishers are hidden, stops before requireLogin is called. requireLogin is
 * checked last and must return true for the list to open.
 */
package app.feed;

import com.miraren.CTNavigation;

import app.wish.WishManager;
import app.model.Wish;

public final class WishersRunnable implements Runnable {
    public final MessageFeedAdapter adapter;
    public final long wishId;

    public WishersRunnable(final MessageFeedAdapter messageFeedAdapter, final long wishId) {
        this.adapter = messageFeedAdapter;
        this.wishId = wishId;
    }

    @Override
    public final void run() {
        WishManager.getInstance().getClass();
        final Wish wish = WishManager.getWishStatus(this.wishId);
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                MessageFeedAdapter messageFeedAdapter = adapter;
                Wish currentWish = wish;
                if (currentWish != null && !currentWish.isWisherHidden() && messageFeedAdapter.requireLogin("Get Wishers")) {
                    CTNavigation.openWishers(messageFeedAdapter.context, currentWish, "wish_cnt");
                }
            }
        });
    }
}
