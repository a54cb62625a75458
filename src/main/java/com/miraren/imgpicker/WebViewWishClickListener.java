/*
 * Click handler for a wish on the web view screen that chooses its action from the wish's status
 * code.
 */
package com.miraren.imgpicker;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;

import app.model.Wish;

public final class WebViewWishClickListener implements View.OnClickListener {
    public final Wish wishGame;
    public final WebViewActivityKT activity;
    public final Context context;

    public WebViewWishClickListener(Wish wishGame, WebViewActivityKT activity, WebViewActivityKT context) {
        this.wishGame = wishGame;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Wish wish = this.wishGame;
        int status = wish.getStatus();
        // Statuses 0 and 1 start giving the wish, status 4 opens the responders screen tagged
        // "img_wish", and any other status makes the click do nothing.
        if (status == 0 || status == 1) {
            WebViewActivityKT.startGiveWish(activity, wish);
        } else if (status == 4) {
            CTNavigation.openResponders(context, wish, "img_wish");
        }
    }
}
