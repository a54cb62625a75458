/*
 * Looks up a message's wish status through WishManager, then posts it with the payload and adapter
 * to a GiveWishRunnable on the main executor, so the lookup can run off the main thread and the UI
 * update on it.
 */
package com.miraren.profile;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class MessageFetchRunnable implements Runnable {
    public final long messageId;
    public final Object payload;
    public final FamilyFeedAdapter adapter;

    public MessageFetchRunnable(long messageId, Object payload, FamilyFeedAdapter familyFeedAdapter) {
        this.messageId = messageId;
        this.payload = payload;
        this.adapter = familyFeedAdapter;
    }

    @Override
    public final void run() {
        WishManager.getInstance();
        Wish wishStatus = WishManager.getWishStatus(this.messageId);
        AppExecutors.getInstance().mainExecutor.execute(new GiveWishRunnable(wishStatus, this.payload, this.adapter));
    }
}
