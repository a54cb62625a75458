/*
 * Click handler for one wish shown in a FeedDetailViewFragment that picks the action from the
 * wish's status; any status other than 0, 1 and 4 makes the click do nothing.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import app.model.Wish;

import com.miraren.CTNavigation;

/// Handles a click on a wish: statuses 0 and 1 reopen the wish flow, status 4 opens its responders.
public final class FeedItemClickListener implements View.OnClickListener {
    public final Wish feed;
    public final FeedDetailViewFragment feedFragment;
    public final Context context;

    public FeedItemClickListener(FeedDetailViewFragment feedFragment, Wish feed, Context context) {
        this.feedFragment = feedFragment;
        this.feed = feed;
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        switch (feed.getStatus()) {
            case 0:
            case 1:
                // The wish is tied to the fragment's feed by copying its MessageID into feedID
                // before the flow restarts.
                feed.feedID = feedFragment.feed.MessageID;
                FeedDetailViewFragment.startGiveWish(feedFragment, feed);
                break;
            case 4:
                CTNavigation.openResponders(context, feed, "img_wish");
                break;
            default:
                break;
        }
    }
}
