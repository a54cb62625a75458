/*
 * Success callback for a feed wish: it refreshes that wish's view in the FamilyFeedAdapter and
 * posts a ToggleState(true) event on the default EventBus. The string argument is not read, and
 * failures are ignored.
 */
package com.miraren.profile;

import com.miraren.StringResultListener;

import app.feed.ToggleState;
import app.model.Wish;

public final class ProfileRefreshCallback implements StringResultListener {

    public final FamilyFeedAdapter profile;
    public final Wish comment;

    public ProfileRefreshCallback(FamilyFeedAdapter profile, Wish comment) {
        this.profile = profile;
        this.comment = comment;
    }

    @Override
    public void onSuccess(String imageUrl) {
        long wishId = comment.getID();
        profile.notifyWishView(wishId);
        org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleState(true));
    }

    @Override
    public void onFailure(String errorMessage) {
    }
}
