/*
 * Opens the wishers list for a wish on click, with the label "wish_cnt". Nothing happens when the
 * wisher is hidden or when the activity's requireLogin check returns false.
 */
package com.miraren.imgpicker;

import android.content.Context;
import android.view.View;

import app.model.Wish;
import com.miraren.CTNavigation;

public final class WishersClickListener implements View.OnClickListener {
    private final WebViewActivityKT activity;
    private final Wish game;
    private final Context context;

    @Override
    public final void onClick(View view) {
        if (!game.isWisherHidden()) {
            // The click opens the list only when requireLogin returns true; on false nothing more
            // is done here.
            if (activity.requireLogin("Get Wishers")) {
                CTNavigation.openWishers(context, game, "wish_cnt");
            }
        }
    }

    /**
     * activity and context are given the same WebViewActivityKT by the caller.
     */
    public WishersClickListener(WebViewActivityKT activity, Wish game, WebViewActivityKT context) {
        this.activity = activity;
        this.game = game;
        this.context = context;
    }
}
