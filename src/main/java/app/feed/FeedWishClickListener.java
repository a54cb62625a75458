/*
 * Click handler for a feed's wish button that branches on the wish status.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import app.model.Wish;
import com.miraren.CTNavigation;
import com.miraren.inbox.FeedContentActivity;

public final class FeedWishClickListener implements View.OnClickListener {
    public final FeedContentActivity activity;
    public final Wish                wish;
    public final Context             context;

    public FeedWishClickListener(FeedContentActivity activity, Wish wish, FeedContentActivity context) {
        this.activity = activity;
        this.wish     = wish;
        this.context  = context;
    }

    @Override
    public void onClick(View view) {
        // For status 0 or 1, the wish is tied to this feed's MessageID and only a user who passes
        // checkLogin goes on. The activity is registered as wish listener before giveWish, so the
        // listener is in place when the request starts.
        if (wish.getStatus() == 0
                || wish.getStatus() == 1) {
            wish.feedID = activity.feed.MessageID;
            if (activity.checkLogin("Give Wish")) {
                activity.showProgressDialog();
                wish.setWishListener(activity);
                wish.giveWish();
            }
        } else if (wish.getStatus() == 4) {
            CTNavigation.openResponders(context, wish, "img_wish");
        }
    }
}
