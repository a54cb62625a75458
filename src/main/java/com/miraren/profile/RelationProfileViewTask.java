/*
 * A Runnable that opens a relation profile from a feed item. When run, it reads the feed's
 * RelationProfileID2 and WishID at that moment and passes them, with the stored view source and
 * the tag "relation_profile_view", to the adapter's openRelationProfile.
 */
package com.miraren.profile;

import com.miraren.model.json.Feed;

public final class RelationProfileViewTask implements Runnable {
    public final FamilyFeedAdapter profileView;
    public final Feed feed;
    public final String viewSource;

    public RelationProfileViewTask(FamilyFeedAdapter profileView, Feed feed, String viewSource) {
        this.profileView = profileView;
        this.feed = feed;
        this.viewSource = viewSource;
    }

    @Override
    public final void run() {
        Feed feed = this.feed;
        long relationProfileId = feed.RelationProfileID2;
        long wishId = feed.WishID;
        profileView.openRelationProfile(relationProfileId, wishId, viewSource, "relation_profile_view");
    }
}
