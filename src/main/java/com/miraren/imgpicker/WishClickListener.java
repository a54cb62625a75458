/*
 * Click listener for a wish shown in WebViewActivityKT that branches on the wish's status code.
 * Status 0 or 1 starts the give-wish flow, 4 opens the responders screen tagged txt_wish, and any
 * other status ignores the tap.
 */
package com.miraren.imgpicker;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;

import app.model.Wish;

//===================================================================
public final class WishClickListener implements View.OnClickListener {
    public final Wish wish;
    public final WebViewActivityKT activity;
    public final Context context;

    //============================================
    public WishClickListener(Wish wish, WebViewActivityKT activity, WebViewActivityKT context) {
        this.wish = wish;
        this.activity = activity;
        // The constructor takes both as WebViewActivityKT; startGiveWish uses activity, while
        // openResponders uses context.
        this.context = context;
    }

    //============================================
    @Override
    public final void onClick(View view) {
        WebViewActivityKT webViewActivity = this.activity;
        Wish wish = this.wish;
        if (wish.getStatus() == 0 || wish.getStatus() == 1) {
            WebViewActivityKT.startGiveWish(webViewActivity, wish);
        } else if (wish.getStatus() == 4) {
            CTNavigation.openResponders(this.context, wish, "txt_wish");
        }
    }
}
