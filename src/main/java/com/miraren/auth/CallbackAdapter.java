package com.miraren.auth;

import com.miraren.inbox.model.VHDataListener;

import app.feed.VHDataObserver;
import app.feed.NewMessageFragment;


/**
 * The new-message tab's row data listener: a row asks its poster's basic feed profile through the
 * fragment's view model (R8 merged this with a registration-status and an insets listener, whose
 * host types exist nowhere; those halves stay out).
 */
public final class CallbackAdapter implements VHDataListener {

    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onReqGetBasicFeedProfile(long feedlinkID,long feedcategory,int groupId) {
        NewMessageFragment fragment = (NewMessageFragment) target;
        fragment.getFeedsViewModel().loadBasicFeedProfile(feedcategory, groupId, feedlinkID)
                .observe(fragment, new VHDataObserver(fragment));
    }

    @Override
    public void onReqGetWishStatus(long entityID,int entityType) {
    }

}
