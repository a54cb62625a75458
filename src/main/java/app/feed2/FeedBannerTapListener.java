/*
 * Behaves like FeedBannerClickListener: a tap passes the stored wish to handleWish on the stored
 * banner holder, whichever view was tapped.
 */
package app.feed2;

import android.view.View;

import app.model.Wish;

/** Forwards a click to the holder's wish handler. */
public final class FeedBannerTapListener implements View.OnClickListener {

    public final ScrollBannerIdAdapter.BannerIdViewHolder handler;
    public final Wish item;


    public FeedBannerTapListener(Wish item, ScrollBannerIdAdapter.BannerIdViewHolder handler) {
        this.handler = handler;
        this.item = item;
    }


    @Override
    public void onClick(View view) {
        handler.handleWish(item);
    }
}
