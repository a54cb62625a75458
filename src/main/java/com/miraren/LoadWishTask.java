/*
 * Background half of the first wish render: reads the wish status for the id from WishManager,
 * then hands it to LoadWishDoneTask on the main executor.
 */
package com.miraren;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class LoadWishTask implements Runnable {
    public final WebAppInterface webAppInterface;
    public final long wishId;

    public LoadWishTask(WebAppInterface webAppInterface, long wishId) {
        this.webAppInterface = webAppInterface;
        this.wishId = wishId;
    }

    @Override
    public final void run() {
        // The one-element array lets the done task replace a null result in place.
        Wish[] wishes = {WishManager.getInstance().getWishStatus(this.wishId)};
        AppExecutors.getInstance().mainExecutor.execute(new LoadWishDoneTask(this, wishes));
    }
}
