/*
 * Completion callback for a wish comment in FamilyFeedAdapter. On success, a returned id is
 * recorded in WishManager against the wish's ID and the wish's view is refreshed. On failure, the
 * returned string becomes the wish's comment and the adapter's pending comment, and if the user is
 * logged in the wish is given again with the adapter as listener.
 */
package com.miraren.profile;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.StringResultListener;

import app.model.Wish;
import app.wish.WishManager;

public final class CommentWishCallback implements StringResultListener {

    public final Wish comment;
    public final FamilyFeedAdapter feedAdapter;

    public CommentWishCallback(FamilyFeedAdapter feedAdapter, Wish comment) {
        this.comment = comment;
        this.feedAdapter = feedAdapter;
    }

    @Override
    public void onSuccess(String commentId) {
        Wish wish = comment;
        FamilyFeedAdapter adapter = feedAdapter;
        if (commentId != null) {
            WishManager manager = WishManager.getInstance();
            long wishId = wish.getID();
            manager.urlByWishId.put(wishId, commentId);
        }
        // Runs whether or not an id came back, so the row refreshes even when nothing was stored.
        long wishId = wish.getID();
        adapter.notifyWishView(wishId);
    }

    @Override
    public void onFailure(String errorCode) {
        Wish wish = comment;
        if (wish == null)
            return;
        if (wish.getID() == 0L)
            return;
        // A null wish, a wish ID of 0, or a null or empty string each end here with no change.
        if (errorCode == null || errorCode.length() == 0)
            return;
        wish.setMyComment(errorCode);
        FamilyFeedAdapter adapter = feedAdapter;
        adapter.pendingComment = errorCode;
        try {
            boolean loggedIn = AppUtils.checkLoginForFeature(adapter.context, "Post Comment");
            if (!loggedIn)
                return;
            adapter.showProgressDialog();
            wish.setWishListener(adapter);
            wish.giveWish();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FamilyFeedAdapter postComment error:", e, true);
        }
    }
}
