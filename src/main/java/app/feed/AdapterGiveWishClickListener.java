/*
 * Handles a tap on a wish in the feed detail list, and the wish status decides what happens.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;
import app.model.Wish;

public final class AdapterGiveWishClickListener implements View.OnClickListener {
    public final FeedDetailViewFragment owner;
    public final Wish item;
    public final Context context;

    public AdapterGiveWishClickListener(FeedDetailViewFragment feedDetailViewFragment, Wish wish, Context context) {
        owner = feedDetailViewFragment;
        item = wish;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Wish wish = item;
        int status = wish.getStatus();
        // Status 0 or 1 starts giving the wish, status 4 opens the responders list, and any other
        // status does nothing.
        if (status == 0 || status == 1) {
            FeedDetailViewFragment owner = this.owner;
            // The wish takes the current feed's MessageID before startGiveWish receives it, so
            // this assignment must come first.
            wish.feedID = owner.feed.MessageID;
            FeedDetailViewFragment.startGiveWish(owner, wish);
        } else if (status == 4) {
            CTNavigation.openResponders(context, wish, "txt_wish");
        }
    }
}
