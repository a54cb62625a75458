/*
 * Opens the list of wishers for a wish in the feed detail list, but only when the wisher is not
 * hidden and the user passes the login check.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;
import app.model.Wish;

public final class AdapterWishClickListener implements View.OnClickListener {
    public final Context context;
    public final Wish item;
    public final FeedDetailViewFragment owner;

    public AdapterWishClickListener(FeedDetailViewFragment feedDetailViewFragment, Wish wish, Context context) {
        this.owner = feedDetailViewFragment;
        this.item = wish;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Wish wish = this.item;
        // A hidden wisher ends the click before any login prompt can appear.
        if (wish.isWisherHidden()) {
            return;
        }
        // checkLoggedIn receives a label that names the action, and a false result skips the
        // navigation.
        if (this.owner.checkLoggedIn("Get Wishers")) {
            CTNavigation.openWishers(this.context, wish, "wish_cnt");
        }
    }

}
