/*
 * Click listener that passes the wish stored at construction to the banner holder's handleWish;
 * the clicked view itself is not used.
 */
package app.feed2;

import android.view.View;

import app.model.Wish;

/** Forwards a click to the holder's wish handler. */
public final class FeedBannerClickListener implements View.OnClickListener {

    public final ScrollBannerIdAdapter.BannerIdViewHolder handler;
    public final Wish item;

    public FeedBannerClickListener(Wish item, ScrollBannerIdAdapter.BannerIdViewHolder handler) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        handler.handleWish(item);
    }
}
