/*
 * Opens the wishers screen for one wish from a click, gated on the wish's hidden flag and on the
 * activity's login check; all three collaborators are fixed when the listener is built and held in
 * final fields.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.inbox.FeedContentActivity;
import app.model.Wish;

public final class FeedWishersClickListener implements View.OnClickListener {
    public final FeedContentActivity activity;
    public final Context context;
    public final Wish item;

    /**
     * The first argument is kept as activity for checkLogin, and the third as context for
     * openWishers.
     */
    public FeedWishersClickListener(FeedContentActivity feedContentActivity, Wish wish, FeedContentActivity activity) {
        this.activity = feedContentActivity;
        this.item = wish;
        this.context = activity;
    }

    /**
     * Hidden wishers open nothing, and the wishers list opens only when checkLogin passes with
     * "Get Wishers".
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Wish wish = this.item;
        if (wish.isWisherHidden()) {
            return;
        }
        if (this.activity.checkLogin("Get Wishers")) {
            CTNavigation.openWishers(this.context, wish, "wish_cnt");
        }
    }

}
