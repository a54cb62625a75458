/*
 * Looks up the wish status for messageId through WishManager on whichever thread runs this task,
 * then hands the result to AppExecutors' mainExecutor. There, status 0 or 1 gives the wish the
 * feed's MessageID when feed is a Feed and passes it to MessageFeedAdapter.handleGiveWish. Status
 * 4 opens the responders screen, while a null wish or any other status does nothing.
 */
package app.feed;

import app.model.Wish;
import app.wish.WishManager;
import com.miraren.CTNavigation;
import com.miraren.model.json.Feed;

/**
 * Looks up a wish status in the background and acts on it on the executor.
 */
public final class WishStatusTask implements Runnable {

    public final MessageFeedAdapter fragment;
    public final long messageId;
    public final Object feed;

    public WishStatusTask(MessageFeedAdapter fragment, long messageId, Object feed) {
        this.fragment = fragment;
        this.messageId = messageId;
        this.feed = feed;
    }

    @Override
    public void run() {
        WishManager mgr = WishManager.getInstance();
        Wish wish = WishManager.getWishStatus(messageId);
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WishStatusTask task = WishStatusTask.this;
                MessageFeedAdapter f = task.fragment;
                if (wish != null) {
                    if (wish.getStatus() == 0 || wish.getStatus() == 1) {
                        Object fd = task.feed;
                        if (fd instanceof Feed) {
                            // When feed is not a Feed, including when it is null, feedID is left
                            // as WishManager returned it.
                            wish.feedID = ((Feed) fd).MessageID;
                        }
                        MessageFeedAdapter.handleGiveWish(f, wish);
                    } else if (wish.getStatus() == 4) {
                        CTNavigation.openResponders(f.context, wish, "give_wish");
                    }
                }
            }
        });
    }
}
