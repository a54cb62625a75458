/*
 * Reads the wish status for the id on the network executor and passes the result to
 * UpdateWishDoneTask on the main executor. Unlike LoadWishTask, it sends no new status request.
 */
package com.miraren;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class UpdateWishTask implements Runnable {
    public final WebAppInterface webApp;
    public final long wishId;

    public UpdateWishTask(WebAppInterface webApp, long wishId) {
        this.webApp = webApp;
        this.wishId = wishId;
    }

    @Override
    public final void run() {
        Wish wish = WishManager.getInstance().getWishStatus(this.wishId);
        AppExecutors.getInstance().mainExecutor.execute(new UpdateWishDoneTask(this, wish));
    }
}
