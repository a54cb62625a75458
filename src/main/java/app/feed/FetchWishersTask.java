package app.feed;

import app.model.Wish;
import app.wish.WishManager;
import com.miraren.CTNavigation;

/**
 * Background task that fetches wisher count for a message.
 */
public final class FetchWishersTask implements Runnable {

    public final MessageFeedAdapter fragment;
    public final long messageId;

    public FetchWishersTask(MessageFeedAdapter fragment, long messageId) {
        this.fragment = fragment;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        WishManager mgr = WishManager.getInstance();
        // The lookup runs on the thread that calls run(). The result is handled on the main
        // executor.
        Wish wish = WishManager.getWishStatus(messageId);
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MessageFeedAdapter f = fragment;
                // requireLogin is evaluated last, so it never runs for a missing wish or hidden
                // wishers.
                if (wish != null && !wish.isWisherHidden() && f.requireLogin("Get Wishers")) {
                    CTNavigation.openWishers(f.context, wish, "wish_cnt");
                }
            }
        });
    }
}
