/*
 * Runnable for the comment box click: it looks up the wish status, picks the text for the comment
 * sheet and posts CommentSheetTask to the main executor. A stored value for the wish is passed on
 * as existing text; otherwise the wish type's prompt, or the translated default, is passed as a
 * new comment.
 */
package app.feed;

import app.model.Wish;
import app.model.WishType;
import app.wish.WishManager;

import com.miraren.ActivityLogger;
import com.miraren.translation.CTLangManager;

public final class CommentClickTask implements Runnable {
    public final MessageFeedAdapter adapter;
    public final long wishId;
    public final Object item;
    public final int position;

    public CommentClickTask(MessageFeedAdapter adapter, long wishId, Object item, int position) {
        this.adapter = adapter;
        this.wishId = wishId;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            String commentText = "";
            // A null status keeps the defaults, and CommentSheetTask then does nothing with them.
            Wish wishStatus = WishManager.getInstance().getWishStatus(wishId);
            String commentPrompt = CTLangManager.getInstance().translate("Write new message ?");
            boolean isNewComment = true;

            if (wishStatus != null) {
                WishType wishInfo = WishType.shared().getWishInfo(wishStatus.getType());
                if (wishInfo != null && wishInfo.getCommentPrompt() != null && !wishInfo.getCommentPrompt().isEmpty())
                    commentPrompt = wishInfo.getCommentPrompt();
                commentText = WishManager.getInstance().getUrlByWishId(wishStatus.getID());
                // Example: a stored value "abc" gives prefill "abc" with isNewComment false; a
                // null or "" value keeps the prompt and true.
                if (commentText != null && !commentText.isEmpty())
                    isNewComment = false;
            }

            String prefill = isNewComment ? commentPrompt : commentText;
            AppExecutors.getInstance().mainExecutor.execute(new CommentSheetTask(this, wishStatus, prefill, isNewComment));
        } catch (Exception e) {
            // Only the lookups are covered here; failures inside the posted CommentSheetTask are
            // caught there.
            ActivityLogger.logErrorReport("MessageFeedAdapter processCommentEditTextClick error :", e, true);
        }
    }
}
