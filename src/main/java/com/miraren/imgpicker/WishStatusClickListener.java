/*
 * Click handler for a wish's status. Status 0 or 1 starts the give-wish flow through the activity,
 * and status 4 opens the responders list with the label "txt_wish". Any other status does nothing.
 */
package com.miraren.imgpicker;

import android.content.Context;
import android.view.View;

import app.model.Wish;
import com.miraren.CTNavigation;

public final class WishStatusClickListener implements View.OnClickListener {
    private final WebViewActivityKT activity;
    private final Wish game;
    private final Context context;

    @Override
    public final void onClick(View view) {
        if (((game.getStatus() == 0) || (game.getStatus() == 1)))
            WebViewActivityKT.startGiveWish(activity, game);
        else if (game.getStatus() == 4)
            CTNavigation.openResponders(context, game, "txt_wish");
    }

    /**
     * The context parameter is a WebViewActivityKT stored as a plain Context, so it can be the
     * same object as activity.
     */
    public WishStatusClickListener(WebViewActivityKT activity, Wish game, WebViewActivityKT context) {
        this.activity = activity;
        this.game = game;
        this.context = context;
    }
}
