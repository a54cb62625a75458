/*
 * Reacts to the result of a wish comment prompt. On success the wish is broadcast for rendering
 * again. On failure, a non-empty message for a wish with a nonzero ID is kept as the pending
 * comment. Once ensureLoggedIn reports the user signed in, the wish is given with the handler as
 * its listener.
 */
package com.miraren;

import android.os.Bundle;

import app.model.Wish;

public final class WishCommentListener implements StringResultListener {

    public final UriCommandHandler wishManager;

    public final Wish wish;

    public WishCommentListener(UriCommandHandler wishManager, Wish wish) {
        this.wishManager = wishManager;
        this.wish = wish;
    }

    @Override
    public final void onSuccess(String message) {
        UriCommandHandler.broadcastRenderWish(wish);
    }

    @Override
    public final void onFailure(String message) {
        boolean commentTyped = true;
        // A zero ID or empty message skips storing and giving the wish.
        if ((wish.getID() != 0) && (!message.isEmpty())) {
            wish.setMyComment(message);
            wishManager.pendingComment = message;
        } else {
            commentTyped = false;
        }

        if (commentTyped) {
            final Bundle pendingAction = new Bundle();
            pendingAction.putString("reqType", "Give Wish");
            final boolean isSignedIn = wishManager.ensureLoggedIn(pendingAction);
            if (isSignedIn) {
                wishManager.showProgressDialog();
                wish.setWishListener(wishManager);
                wish.giveWish();
            }
        }
    }

}
