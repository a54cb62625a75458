/*
 * Runs off the main thread to look up a message's wish status and whether the user has a non-empty
 * stored comment for it, then hands both, with the payload and adapter, to a CommentClickRunnable
 * on the main executor.
 */
package com.miraren.profile;

import com.miraren.AppDatabase;
import com.miraren.inbox.model.CTFeedMyComment;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class CommentStateRunnable implements Runnable {
    public final FamilyFeedAdapter adapter;
    public final long messageId;
    public final Object payload;

    public CommentStateRunnable(long messageId, Object payload, FamilyFeedAdapter adapter) {
        this.messageId = messageId;
        this.payload = payload;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        WishManager.getInstance();
        long messageId = this.messageId;
        Wish wishStatus = WishManager.getWishStatus(messageId);
        CTFeedMyComment feedComment = AppDatabase.getInstance().getUserFeedComments(messageId);
        // Stays false when no comment row exists or its text is empty.
        boolean z = false;
        if (feedComment != null) {
            String str = feedComment.CommentText;
            str.getClass();
            if (str.length() > 0) {
                z = true;
            }
        }
        AppExecutors.getInstance().mainExecutor.execute(new CommentClickRunnable(wishStatus, z, this.payload, this.adapter));
    }
}
