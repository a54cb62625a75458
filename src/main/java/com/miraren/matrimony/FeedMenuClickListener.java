/*
 * Handles the popup menu of one feed row in an AgeWiseListAdapter: share runs a ShareFeedTask with
 * the adapter's context and this feed, and remove hands the feed to the adapter's callbacks.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.MenuItem;

import com.miraren.R;
import com.miraren.model.json.Feed;

import app.feed.FeedCallbacks;
import app.feed2.ShareFeedTask;

public final class FeedMenuClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    public final AgeWiseListAdapter owner;

    public final Feed feed;

    public FeedMenuClickListener(AgeWiseListAdapter owner, Feed feed) {
        this.owner = owner;
        this.feed = feed;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Any item other than remove and share is ignored, and removal is skipped when no
        // callbacks are set.
        if (itemId != R.id.menu_remove) {
            if (itemId == R.id.menu_share) {
                Context context = owner.context;
                Feed feedItem = feed;
                ShareFeedTask task = new ShareFeedTask(context, feedItem, "");
                task.execute(new Void[0]);
            }
        } else {
            FeedCallbacks callbacks = owner.callbacks;
            if (callbacks != null) {
                Feed feedToRemove = feed;
                callbacks.onFeedAction(feedToRemove);
            }
        }
        // False is returned for every item, the handled ones included.
        return false;
    }
}
