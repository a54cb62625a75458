/*
 * First half of the comment area click: reads the wish status and the user's own stored feed
 * comment, then posts CommentLayoutOpener to the main executor with both results.
 */
package app.feed;

import app.model.Wish;
import app.wish.WishManager;

import com.miraren.AppDatabase;
import com.miraren.inbox.model.CTFeedMyComment;

public final class CommentLayoutLoader implements Runnable {
    public final MessageFeedAdapter adapter;
    public final long wishId;
    public final Object item;

    public CommentLayoutLoader(MessageFeedAdapter adapter, long wishId, Object item) {
        this.adapter = adapter;
        this.wishId = wishId;
        this.item = item;
    }

    @Override
    public void run() {
        Wish wishStatus = WishManager.getInstance().getWishStatus(wishId);
        CTFeedMyComment feedComment = AppDatabase.getInstance().getUserFeedComments(wishId);
        // An empty CommentText counts as no comment; a record whose CommentText is null would
        // throw here.
        boolean hasComment = feedComment != null && !feedComment.CommentText.isEmpty();
        AppExecutors.getInstance().mainExecutor.execute(new CommentLayoutOpener(this, wishStatus, hasComment));
    }
}
