/*
 * Deferred action for a wish's give button, chosen by the wish status. Status 0 or 1 starts a give
 * request once the user passes the login check, and status 4 opens the responders screen. Any
 * other status, or a null wish, does nothing.
 */
package com.miraren.profile;

import android.content.Context;

import app.model.Wish;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.model.json.Feed;

public final class GiveWishRunnable implements Runnable {
    public final Wish wishItem;
    public final Object feedObject;
    public final FamilyFeedAdapter adapter;

    public GiveWishRunnable(Wish wishItem, Object feedObject,
                     FamilyFeedAdapter adapter) {
        this.wishItem = wishItem;
        this.feedObject = feedObject;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Context context = adapter.context;
        Wish wishItem = this.wishItem;
        if (wishItem != null) {
            if (wishItem.getStatus() == 0 || wishItem.getStatus() == 1) {
                // Links the wish to the feed message before the request, and only when the feed
                // object is a Feed.
                if (feedObject instanceof Feed) {
                    wishItem.feedID = ((Feed) feedObject).MessageID;
                }
                if (AppUtils.checkLoginForFeature(context, "Give Wish")) {
                    adapter.showProgressDialog();
                    // The progress dialog is shown and the adapter set as the wish's listener
                    // before giveWish is called.
                    wishItem.setWishListener(adapter);
                    wishItem.giveWish();
                }
            } else if (wishItem.getStatus() == 4) {
                CTNavigation.openResponders(context, wishItem, "give_wish");
            }
        }
    }
}
