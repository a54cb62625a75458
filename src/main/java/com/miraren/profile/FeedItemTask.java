/*
 * Runs one of two deferred jobs, chosen by mode. Mode 0 handles a tap on one of a
 * FamilyFeedAdapter item's two relation profile views: it looks up that profile's image URL and
 * posts the matching runnable to the main executor. Any other mode scrolls the banner list of a
 * ScrollBannerGroupsViewHolder.
 */
package com.miraren.profile;

import com.miraren.R;
import com.miraren.model.json.Feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import app.feed.AppExecutors;
import app.feed2.ScrollBannerGroupsViewHolder;
import app.model.TypedItem;

public final class FeedItemTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final int position;
    /**
     * A view id in mode 0, but the offset for scrollToPositionWithOffset in the other modes.
     */
    public final int viewId;

    public FeedItemTask(Object owner, int position, int viewId, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                FamilyFeedAdapter familyFeedAdapter = (FamilyFeedAdapter) this.owner;
                // getOrNull yields null for a position outside items, and a value that is not a
                // Feed is treated the same way, so such taps do nothing.
                TypedItem u = (TypedItem) kotlin.collections.CollectionsKt.getOrNull(familyFeedAdapter.items, position);
                Feed feed = (u == null ? null : u.value) instanceof Feed ? (Feed) (u == null ? null : u.value) : null;
                if (feed != null) {
                    switch (viewId) {
                        case R.id.layout_relation_profile_first:
                            String relationProfileImageUrl = FamilyFeedAdapter.getRelationProfileImageUrl(feed.RelationProfileID1);
                            AppExecutors.getInstance().mainExecutor.execute(new RelationViewRunnable(familyFeedAdapter, feed, relationProfileImageUrl));
                            return;
                        case R.id.layout_relation_profile_second:
                            String relationProfileImageUrl2 = FamilyFeedAdapter.getRelationProfileImageUrl(feed.RelationProfileID2);
                            AppExecutors.getInstance().mainExecutor.execute(new RelationProfileViewTask(familyFeedAdapter, feed, relationProfileImageUrl2));
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                // Requires the banner list to use a LinearLayoutManager; position is the adapter
                // index that is scrolled to.
                ScrollBannerGroupsViewHolder scrollBannerGroupsViewHolder = (ScrollBannerGroupsViewHolder) this.owner;
                ((LinearLayoutManager) scrollBannerGroupsViewHolder.binding.bannerList.getLayoutManager()).scrollToPositionWithOffset(position, viewId);
                return;
        }
    }
}
