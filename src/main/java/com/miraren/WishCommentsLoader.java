/*
 * Reads a wish's status synchronously in run(), then on the main executor shows a progress dialog
 * and requests the wish again through a listener. On success the handler's command picks the
 * screen: "givecomment" opens the post-comment fragment and any other command opens the comments
 * list, each only after ensureLoggedIn passes with a matching reqType. Failure only hides the
 * dialog.
 */
package com.miraren;

import android.os.Bundle;

import app.feed.AppExecutors;
import app.wish.WishManager;
import app.model.Wish;

public final class WishCommentsLoader implements Runnable {

    public final UriCommandHandler target;
    public final long wishId;
    public WishCommentsLoader(UriCommandHandler target, long wishId) {
        this.target = target;
        this.wishId = wishId;
    }

    @Override
    public final void run() {
        // One-element array so the anonymous main-thread task can replace the wish, which
        // reassigning a captured local would not allow.
        Wish[] wishHolder = { WishManager.getInstance().getWishStatus(wishId) };

        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UriCommandHandler commander = target;
                    Wish[] wish = wishHolder;

                    commander.hideProgressDialog();
                    // When no wish came back, a new one holding just the id is made so its own
                    // status request can still load it.
                    if(wish[0] == null) {
                        wish[0] = new Wish();
                        wish[0].setID(wishId);
                    }
                    if(wish[0] != null) {
                        commander.showProgressDialog();
                        wish[0].setWishListener(new Wish.WishListener() {
                            @Override
                            public void onWishRequestSuccess(Wish loadedWish, String reqUrl, String reqName, String response) {
                                target.hideProgressDialog();
                                Bundle bundle = new Bundle();
                                // The command is compared ignoring case, so "GiveComment" also
                                // opens the post-comment screen.
                                if(WishCommentsLoader.this.target.command.equalsIgnoreCase("givecomment")) {
                                    bundle.putString("reqType", "Post Comment");
                                    if(WishCommentsLoader.this.target.ensureLoggedIn(bundle)) {
                                        WishCommentsLoader.this.target.showPostCommentFragment(WishCommentsLoader.this.target.context, loadedWish);
                                    }
                                } else {
                                    bundle.putString("reqType", "See Comments");
                                    if(WishCommentsLoader.this.target.ensureLoggedIn(bundle)) {
                                       WishCommentsLoader.this.target.showCommentsFragment(WishCommentsLoader.this.target.context, loadedWish);
                                    }
                                }
                            }

                            @Override
                            public void onWishRequestFailed(Wish failedWish, String reqUrl, int errorCode) {
                                target.hideProgressDialog();
                            }
                        });
                        // The listener is set before the request starts so the reply is delivered
                        // to it.
                        wish[0].getWishStatus();
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("CTCommands reloadWishAndShowCommenters onDone error :", e, true);
                }
            }
        });
    }
}
