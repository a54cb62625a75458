/*
 * Click handler for a wish item: status 0 or 1 opens the give-wish flow, status 4 opens the
 * responders screen tagged "img_wish", and any other status does nothing.
 */
package com.miraren.imgpicker;

import android.content.Context;
import android.view.View;

import app.model.Wish;
import com.miraren.CTNavigation;

public final class ImageItemClickListener
implements View.OnClickListener
{
    public final WebViewActivityKT activity;
    public final Wish item;
    public final Context context;

    /**
     * The context field holds the activity passed as the third argument.
     */
    public ImageItemClickListener(WebViewActivityKT activity, Wish wish, WebViewActivityKT context) {
        this.activity = activity;
        this.item = wish;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (this.item.getStatus() == 0 || this.item.getStatus() == 1) {
            WebViewActivityKT.startGiveWish(this.activity, this.item);
        } else if (this.item.getStatus() == 4) {
            CTNavigation.openResponders(this.context, this.item, "img_wish");
        }
    }
}
