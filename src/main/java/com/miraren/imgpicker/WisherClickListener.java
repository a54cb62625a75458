/*
 * Click listener that opens the wishers list for a wish, tagged wish_cnt, only when the wisher is
 * not hidden and requireLogin returns true for the Get Wishers action.
 */
package com.miraren.imgpicker;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;

import app.model.Wish;

//===================================================================
public final class WisherClickListener implements View.OnClickListener {
    public final Wish wish;
    public final WebViewActivityKT activity;
    public final Context context;

    //============================================
    public WisherClickListener(Wish wish, WebViewActivityKT activity, WebViewActivityKT context) {
        this.wish = wish;
        this.activity = activity;
        this.context = context;
    }

    //============================================
    @Override
    public final void onClick(View view) {
        // isWisherHidden is checked first, so requireLogin is never called for a hidden wisher.
        if (!this.wish.isWisherHidden() && this.activity.requireLogin("Get Wishers")) {
            CTNavigation.openWishers(this.context, this.wish, "wish_cnt");
        }
    }
}
