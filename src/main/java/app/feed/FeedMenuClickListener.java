/*
 * Handles the popup menu of one feed row, where each of the abuse report, remove and share items
 * starts a different action and any other item does nothing. Abuse reporting climbs the view tree
 * from the menu's ImageView to the row view, shows the adapter's progress dialog and posts a
 * ReportAbuseRunnable to that row. Remove goes to the adapter's activityCallback when one is set,
 * and share starts a ShareFeedTask with an empty caption.
 */
package app.feed;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.feed2.ShareFeedTask;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.Feed;

public final class FeedMenuClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final MessageFeedAdapter feedAdapter;
    public final Feed feed;
    public final ImageView imageView;
    public final int position;

    public FeedMenuClickListener(MessageFeedAdapter feedAdapter, Feed feed, ImageView imageView, int position) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        String shareCaption = "";

        if (menuItemId == R.id.menu_abuse_report) {
            reportAbuseMessage(position, feed.MessageID);
        } else if (menuItemId == R.id.menu_remove) {

            if (feedAdapter.activityCallback != null) {
                feedAdapter.activityCallback.onFeedAction(feed);
            }
        } else if (menuItemId == R.id.menu_share) {
            new ShareFeedTask(feedAdapter.context, feed, shareCaption).execute();
        }
        // Returning false reports the click to PopupMenu as not consumed, for every item.
        return false;
    }

    private void reportAbuseMessage(final int clickPos, final long messageID) {
        try {
            int rowType = feedAdapter.feedData.rows.get(clickPos).type;
            View rowView;
            // Row types 1 and 22 nest the menu anchor one level less deep
            if (!(rowType == 1 || rowType == 22)) {
                rowView = (View) imageView.getParent().getParent().getParent().getParent();
            } else {
                rowView = (View) imageView.getParent().getParent().getParent();
            }
            if (rowView == null)
                return;
            // The dialog is shown before posting, and the catch dismisses it, so a failure while
            // finding or posting to the row does not leave it open.
            feedAdapter.showProgressDialog();
            rowView.post(new ReportAbuseRunnable(feedAdapter, rowView, messageID, clickPos));
        } catch (Exception ex) {
            feedAdapter.dismissProgressDialog();
            ActivityLogger.logErrorReport("MessageFeedAdapter reportAbuseMessage error :", ex, true);
        }
    }
}
