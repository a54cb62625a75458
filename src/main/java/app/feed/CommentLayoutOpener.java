/*
 * Main-executor half of the comment area click that CommentLayoutLoader starts: it opens the feed
 * comment fragment for the wish through the adapter's context.
 */
package app.feed;

import app.model.Wish;

import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

public final class CommentLayoutOpener implements Runnable {
    public final CommentLayoutLoader loader;
    public final Wish wishStatus;
    public final boolean hasComment;

    public CommentLayoutOpener(CommentLayoutLoader loader, Wish wishStatus, boolean hasComment) {
        this.loader = loader;
        this.wishStatus = wishStatus;
        this.hasComment = hasComment;
    }

    @Override
    public void run() {
        Wish ws = wishStatus;
        // A null status does nothing, not even logging.
        if (ws != null) {
            try {
                // Only open the comments when there are comments or an own comment exists.
                if (ws.getCommentsCount() > 0 || hasComment) {
                    CommentLayoutLoader l = loader;
                    Object item = l.item;
                    // The status object is changed in place: a Feed item sets feedID to its
                    // MessageID, while other item types leave feedID as it was.
                    if (item instanceof Feed)
                        ws.feedID = ((Feed) item).MessageID;

                    MessageFeedAdapter.showFeedCommentFragment(l.adapter, l.adapter.context, ws);
                }
            } catch (Exception e) {
                // Failures while opening are logged, not rethrown.
                ActivityLogger.logErrorReport("MessageFeedAdapter processCommentLayoutClick error :", e, true);
            }
        }
    }
}
