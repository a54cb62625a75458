/*
 * Looks up the status of the wish with this ID through WishManager, then posts a WishViewUpdater
 * carrying the result, the activity and the reload flag to the main executor.
 */
package com.miraren.imgpicker;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class WishViewLoader implements Runnable {
    public final long wishId;
    public final boolean reload;
    public final WebViewActivity activity;

    public WishViewLoader(WebViewActivity activity, long wishId, boolean reload) {
        this.activity = activity;
        this.wishId = wishId;
        this.reload = reload;
    }

    @Override
    public void run() {
        // A one-slot array lets the updater swap a null result for a placeholder that it reads
        // again afterwards.
        Wish[] wish= new Wish[1];
        wish[0]= WishManager.getInstance().getWishStatus(this.wishId);
        AppExecutors.getInstance().mainExecutor.execute(new WishViewUpdater(this, wish));
    }
}
