/*
 * Looks up a wish status by ID inside run, then acts on it on the main executor for a
 * MessageFeedAdapter row. Status 0 or 1 starts the give-wish flow, status 4 opens the responders
 * screen, and any other status or a null wish does nothing.
 */
package app.feed;

import com.miraren.CTNavigation;
import com.miraren.model.json.Feed;

import app.wish.WishManager;
import app.model.Wish;

public final class WishStatusRunnable implements Runnable {
    public final MessageFeedAdapter adapter;
    public final long wishId;
    public final Object payload;

    public WishStatusRunnable(final MessageFeedAdapter messageFeedAdapter, final long wishId, final Object payload) {
        this.adapter = messageFeedAdapter;
        this.wishId = wishId;
        this.payload = payload;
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
                if (currentWish != null) {
                    int status = currentWish.getStatus();
                    if (status != 0 && status != 1) {
                        if (status == 4) {
                            CTNavigation.openResponders(messageFeedAdapter.context, currentWish, "give_wish");
                            return;
                        }
                        return;
                    }
                    Object obj = payload;
                    if (obj instanceof Feed) {
                        // Only a Feed payload sets the wish's feedID. For example, status 1 with a
                        // Feed whose MessageID is 77 sets feedID to 77 before handleGiveWish,
                        // while any other payload leaves feedID unchanged.
                        currentWish.feedID = ((Feed) obj).MessageID;
                    }
                    MessageFeedAdapter.handleGiveWish(messageFeedAdapter, currentWish);
                }
            }
        });
    }
}
