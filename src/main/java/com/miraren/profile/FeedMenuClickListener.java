/*
 * Handles the popup menu of one feed row: report abuse, remove and share. Reporting finds the
 * row's outer view by climbing parents from the anchor image, shows a progress dialog and posts an
 * AsyncLoadRunnable onto that view. Remove hands the feed to the adapter's wish responder, and
 * share runs a ShareFeedTask.
 */
package com.miraren.profile;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.Feed;

import app.feed2.ShareFeedTask;
import app.model.TypedItem;

public final class FeedMenuClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final FamilyFeedAdapter adapter;
    public final Feed feed;
    public final ImageView itemView;
    public final int position;

    public FeedMenuClickListener(FamilyFeedAdapter familyFeedAdapter, Feed feed, ImageView imageView, int i) {
        this.adapter = familyFeedAdapter;
        this.feed = feed;
        this.itemView = imageView;
        this.position = i;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        View view;
        int i = this.position;
        int itemId = menuItem.getItemId();
        FamilyFeedAdapter familyFeedAdapter = this.adapter;
        // Every handled branch returns true even when it does nothing, so the menu counts the
        // click as consumed; only unknown ids return false.
        if (itemId == R.id.menu_abuse_report) {
            long messageId = feed.MessageID;
            try {
                // getOrNull gives null for a position outside the list, which ends the report
                // without action.
                TypedItem item = (TypedItem) kotlin.collections.CollectionsKt.getOrNull(familyFeedAdapter.items, i);
                if (item == null) {
                    return true;
                }
                int type = item.type;
                // Type 1 rows climb three parents above the image and other types four; a parent
                // that is not a View ends the report.
                if (type == 1) {
                    ViewParent parent = this.itemView.getParent().getParent().getParent();
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        view = null;
                    }
                } else {
                    ViewParent parent = this.itemView.getParent().getParent().getParent().getParent();
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        view = null;
                    }
                }
                if (view == null) {
                    return true;
                }
                // If a step after this throws, the catch below dismisses the dialog again.
                familyFeedAdapter.showProgressDialog();
                view.post(new AsyncLoadRunnable(familyFeedAdapter, view, messageId, i));
                return true;
            } catch (Exception e) {
                familyFeedAdapter.dismissProgressDialog();
                ActivityLogger.logErrorReport("FamilyFeedAdapter reportAbuseMessage error:", e, true);
                return true;
            }
        } else if (itemId != R.id.menu_remove) {
            if (itemId != R.id.menu_share) {
                return false;
            }
            new ShareFeedTask(familyFeedAdapter.context, feed, "").execute(new Void[0]);
            return true;
        } else if (familyFeedAdapter.getWishResponder() == null) {
            return true;
        } else {
            familyFeedAdapter.getWishResponder().onFeedAction(feed);
            return true;
        }
    }
}
