/*
 * Opens the adapter's comments sheet for a wish when run. A null wish does nothing. Otherwise the
 * sheet opens only if the wish has comments or allowEmpty is set, and any exception is logged
 * rather than thrown.
 */
package com.miraren.profile;

import app.model.Wish;
import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

public final class CommentClickRunnable implements Runnable {

    public final Wish wish;

    public final boolean allowEmpty;

    public final Object item;

    public final FamilyFeedAdapter adapter;

    public CommentClickRunnable(Wish wish, boolean allowEmpty, Object feed, FamilyFeedAdapter adapter) {
        this.wish = wish;
        this.allowEmpty = allowEmpty;
        this.item = feed;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Wish wish = this.wish;
        boolean allowEmpty = this.allowEmpty;
        Object feed = this.item;
        FamilyFeedAdapter adapter = this.adapter;
        if (wish == null) {
            return;
        }
        try {
            // Example: a count of 0 with allowEmpty false skips the sheet, while a count of 0 with
            // allowEmpty true still opens it.
            if (wish.getCommentsCount() > 0 || allowEmpty) {
                // Only a Feed item copies its MessageID onto the wish before the sheet opens.
                // Other item types leave wish.feedID unchanged.
                if (feed instanceof Feed) {
                    wish.feedID = ((Feed) feed).MessageID;
                }
                adapter.showCommentsSheet(adapter.context, wish);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FamilyFeedAdapter processCommentLayoutClick error:", e, true);
        }
    }
}
