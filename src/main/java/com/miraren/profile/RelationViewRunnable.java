/*
 * Deferred action that uses the feed adapter to open the profile in the feed's RelationProfileID1,
 * passing along the feed's WishID, the given source and the "relation_profile_view" label.
 */
package com.miraren.profile;

import com.miraren.model.json.Feed;

public final class RelationViewRunnable implements Runnable {
    public final FamilyFeedAdapter adapter;
    public final Feed feed;
    public final String source;

    public RelationViewRunnable(FamilyFeedAdapter adapter, Feed feed, String source) {
        this.adapter = adapter;
        this.feed = feed;
        this.source = source;
    }

    @Override
    public void run() {
        Feed feed = this.feed;
        adapter.openUserProfile(feed.RelationProfileID1, feed.WishID, source, "relation_profile_view");
    }
}
