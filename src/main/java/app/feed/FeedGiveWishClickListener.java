/*
 * Handles a tap on a wish on the feed content screen. Status 4 opens the responders list, status 0
 * or 1 gives the wish once the login check passes, and any other status does nothing.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.inbox.FeedContentActivity;
import app.model.Wish;

public final class FeedGiveWishClickListener implements View.OnClickListener {
    public final FeedContentActivity activity;
    public final Wish item;
    public final Context context;

    public FeedGiveWishClickListener(FeedContentActivity feedContentActivity, Wish wish, FeedContentActivity activity) {
        this.activity = feedContentActivity;
        this.item = wish;
        this.context = activity;
    }

    @Override
    public void onClick(View view) {
        Wish wish = this.item;
        int status = wish.getStatus();
        if (status != 0 && status != 1) {
            if (status == 4) {
                CTNavigation.openResponders(context, wish, "txt_wish");
                return;
            }
            return;
        }
        FeedContentActivity activity = this.activity;
        // The feed id is set before the login check, so it stays on the wish even when the check
        // fails.
        wish.feedID = activity.feed.MessageID;
        if (activity.checkLogin("Give Wish")) {
            // The activity shows progress and becomes the wish listener before giveWish runs, so
            // it is registered when the wish is given.
            activity.showProgressDialog();
            wish.setWishListener(activity);
            wish.giveWish();
        }
    }
}
