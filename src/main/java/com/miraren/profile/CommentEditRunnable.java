/*
 * Deferred task that opens the adapter's post-comment sheet for a wish and then scrolls the feed
 * list to the item's position. When the feed object is a Feed, its MessageID is copied into the
 * wish's feedID first, so the sheet gets a wish tied to that message. A null wish makes the run a
 * no-op, and exceptions are logged through ActivityLogger.
 */
package com.miraren.profile;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Wish;
import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

public final class CommentEditRunnable implements Runnable {
    public final Wish wishItem;
    public final Object feedObject;
    public final FamilyFeedAdapter adapter;
    public final String commentText;
    /**
     * Passed straight through to showPostCommentSheet.
     */
    public final boolean enabled;
    /**
     * Adapter position to scroll to once the sheet is shown.
     */
    public final int position;

    public CommentEditRunnable(Wish wishItem, Object feedObject, FamilyFeedAdapter adapter,
                        String commentText, boolean enabled, int position) {
        this.wishItem = wishItem;
        this.feedObject = feedObject;
        this.adapter = adapter;
        this.commentText = commentText;
        this.enabled = enabled;
        this.position = position;
    }

    @Override
    public void run() {
        Wish wishItem = this.wishItem;
        if (wishItem == null) {
            return;
        }
        try {
            if (feedObject instanceof Feed) {
                wishItem.feedID = ((Feed) feedObject).MessageID;
            }
            FamilyFeedAdapter adapter = this.adapter;
            adapter.showPostCommentSheet(adapter.context, wishItem, commentText, enabled);
            RecyclerView recyclerViewLocal = adapter.recyclerView;
            // The recycler view may be unset, and then only the sheet opens.
            if (recyclerViewLocal != null) {
                recyclerViewLocal.scrollToPosition(position);
            }
        } catch (Exception error) {
            ActivityLogger.logErrorReport("FamilyFeedAdapter processCommentEditTextClick error:", error, true);
        }
    }
}
