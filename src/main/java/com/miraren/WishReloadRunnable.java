/*
 * Reloads a wish's status and, if the reload succeeds and the user is signed in, opens its wishers
 * list. run looks the wish up by id through WishManager on the calling thread, then posts the rest
 * to the main executor. That step builds a bare wish if none was found, shows progress, and
 * requests the status with a listener that hides progress on either outcome.
 */
package com.miraren;

import android.os.Bundle;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class WishReloadRunnable implements Runnable {

    public final UriCommandHandler wishManager;

    public final long wishId;

    public WishReloadRunnable(UriCommandHandler wishManager, long wishId) {
        this.wishManager = wishManager;
        this.wishId = wishId;
    }

    @Override
    public final void run() {
        WishManager.getInstance();
        // A one-element array lets the main-thread runnable replace the wish, since captured
        // locals must be effectively final.
        final Wish[] wishHolder = {WishManager.getWishStatus(wishId)};
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {

            @Override
            public final void run() {
                final WishReloadRunnable wishReload = WishReloadRunnable.this;
                UriCommandHandler wishManager = wishReload.wishManager;
                // Exceptions in this block are logged; ones from the lookup in run happen on the
                // other thread and are not caught here.
                try {
                    // clear any progress dialog that may have been triggered
                    wishManager.hideProgressDialog();
                    // fall back to a bare wish carrying only the id
                    if (wishHolder[0] == null) {
                        wishHolder[0] = new Wish();
                        wishHolder[0].setID(wishReload.wishId);
                    }

                    if (wishHolder[0] != null) {
                        wishManager.showProgressDialog();
                        wishHolder[0].setWishListener(new Wish.WishListener() {

                            @Override
                            public final void onWishRequestFailed(Wish wish, String reqUrl, int errorCode) {
                                WishReloadRunnable wishReload = WishReloadRunnable.this;
                                wishReload.wishManager.hideProgressDialog();
                            }

                            @Override
                            public final void onWishRequestSuccess(Wish wish, String reqUrl, String reqName, String response) {
                                WishReloadRunnable wishReload = WishReloadRunnable.this;
                                wishReload.wishManager.hideProgressDialog();
                                final Bundle pendingAction = new Bundle();
                                pendingAction.putString("reqType", "Get Wishers");
                                // The "Get Wishers" bundle goes to ensureLoggedIn. The wishers
                                // list opens only when it reports signed in, using the wish from
                                // the callback and the handler's context.
                                final boolean isSignedIn = wishReload.wishManager.ensureLoggedIn(pendingAction);
                                if (isSignedIn) {
                                    CTNavigation.openWishers(wishReload.wishManager.context, wish, "viewwishers_command");
                                }
                            }

                        });
                        wishHolder[0].getWishStatus();
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("CTCommands reloadWishAndShowWishers onDone error :", ex, true);
                }
            }

        });
    }

}
