/*
 * Opens one of a feed's two relation profiles, chosen by the id of the clicked view. It reads the
 * Feed at the given row, builds the image URL for the matching RelationProfileID through
 * MessageFeedAdapter, and calls getXFeedProfile with the feed's WishID and the
 * relation_profile_view tag.
 */
package app.feed;

import com.miraren.R;
import com.miraren.model.json.Feed;

public final class RelationProfileOpener implements Runnable {
    public final MessageFeedAdapter feedAdapter;
    public final int position;
    public final int id;

    public RelationProfileOpener(MessageFeedAdapter feedAdapter, int position, int id) {
        this.feedAdapter = feedAdapter;
        this.position = position;
        this.id = id;
    }

    @Override
    public final void run() {
        // The row at this position must hold a Feed; a value of another type throws
        // ClassCastException.
        final Feed feed = (Feed) feedAdapter.feedData.rows.get(position).value;
        int id = this.id;
        if (id == R.id.layout_relation_profile_first) {
            // The image URL is built on the thread running this task, and only getXFeedProfile is
            // moved to the main executor.
            final String fullImageUrl = MessageFeedAdapter.getRelationProfileImageUrl(feedAdapter, feed.RelationProfileID1);
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    feedAdapter.getXFeedProfile(feed.RelationProfileID1, feed.WishID, fullImageUrl, "relation_profile_view");
                }
            });
        } else if (id == R.id.layout_relation_profile_second) {
            final String fullImageUrl = MessageFeedAdapter.getRelationProfileImageUrl(feedAdapter, feed.RelationProfileID2);
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    feedAdapter.getXFeedProfile(feed.RelationProfileID2, feed.WishID, fullImageUrl, "relation_profile_view");
                }
            });
        }
    }
}
