/*
 * Looks up the wish status for a message on the thread that runs this task and hands the result to
 * the main thread. Status 0 or 1 passes the wish to the adapter's give-wish handler, tagged with
 * the feed's message id when the item is a Feed. Status 4 opens the responders screen, and other
 * statuses or a missing wish do nothing.
 */
package app.feed;

import com.miraren.CTNavigation;
import com.miraren.model.json.Feed;
import app.wish.WishManager;
import app.model.Wish;

public final class WishStatusLoader implements Runnable {
        public final MessageFeedAdapter adapter;
        public final Object item;
        public final long messageId;

        public WishStatusLoader(MessageFeedAdapter adapter, long messageId, Object item) {
            this.adapter =adapter;
            this.messageId = messageId;
            this.item = item;
        }

        @Override
        public void run() {
            WishManager manager=WishManager.getInstance();
            Wish wish = manager.getWishStatus(messageId);

            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if(wish!=null) {
                        if (wish.getStatus() == 0
                                || wish.getStatus() == 1) {
                            if(item instanceof Feed) {
                                // For items that are not a Feed, feedID keeps the value the lookup
                                // returned.
                                wish.feedID = ((Feed)item).MessageID;
                            }
                            MessageFeedAdapter.handleGiveWish(adapter, wish);
                        }
                        else if (wish.getStatus() == 4) {
                            CTNavigation.openResponders(adapter.context, wish, "give_wish");
                        }
                    }
                }
            });
        }
    }
