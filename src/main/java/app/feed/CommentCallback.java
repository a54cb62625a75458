/*
 * Ties a string-result callback to one Wish and its MessageFeedAdapter. Success caches a non-null
 * URL under the wish ID in WishManager and refreshes that wish's row. The failure path receives
 * comment text and, after login, posts it through giveWish with the adapter as listener.
 */
package app.feed;

import app.model.Wish;
import app.wish.WishManager;
import com.miraren.ActivityLogger;
import com.miraren.StringResultListener;

public final class CommentCallback implements StringResultListener {
    public final MessageFeedAdapter adapter;
    public final Wish item;

    public CommentCallback(MessageFeedAdapter adapter, Wish wish) {
        this.adapter = adapter;
        this.item = wish;
    }

    @Override
    public final void onSuccess(String wishUrl) {
        Wish w = item;
        if (wishUrl != null)
            WishManager.getInstance().urlByWishId.put(w.getID(), wishUrl);
        adapter.notifyWishView(w.getID());
    }

    @Override
    public final void onFailure(String input) {
        Wish w = item;
        if (w == null || w.getID() == 0 || input.isEmpty())
            return;
        // The text is stored on the wish and the adapter before the login check, so it is kept
        // even when requireLogin returns false.
        w.setMyComment(input);
        adapter.pendingComment = input;
        try {
            if (!adapter.requireLogin("Post Comment"))
                return;
            adapter.showProgressDialog();
            w.setWishListener(adapter);
            w.giveWish();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter postComment error :", e, true);
        }
    }
}
