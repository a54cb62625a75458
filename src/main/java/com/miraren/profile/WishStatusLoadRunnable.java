/*
 * Reads a wish's status by reference id, then queues ProfileReloadTask on the main executor with
 * that wish, the adapter and the value 0.
 */
package com.miraren.profile;

import app.wish.WishManager;
import app.model.Wish;
import app.feed.AppExecutors;

public final class WishStatusLoadRunnable implements Runnable {
    public final long wishRefId;
    public final FamilyFeedAdapter adapter;

    public WishStatusLoadRunnable(long wishRefId, FamilyFeedAdapter adapter) {
        this.wishRefId = wishRefId;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        WishManager manager = WishManager.getInstance();
        // Read on whatever thread runs this task; only the follow-up is moved to the main
        // executor.
        final Wish wish = WishManager.getWishStatus(wishRefId);
        AppExecutors.getInstance().mainExecutor.execute(new ProfileReloadTask(wish, adapter, 0));
    }
}
