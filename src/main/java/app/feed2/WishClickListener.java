/*
 * Hands its Wish to the BannerIdViewHolder's handleWish on every click; the view that was clicked
 * is not used.
 */
package app.feed2;

import android.view.View;

import app.model.Wish;

public final class WishClickListener implements View.OnClickListener {
    public final ScrollBannerIdAdapter.BannerIdViewHolder listener;
    public final Wish item;
    public WishClickListener(Wish item, ScrollBannerIdAdapter.BannerIdViewHolder listener) {
        this.listener = listener;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        listener.handleWish(item);
    }
}
