/*
 * Reloads a top-banner view holder's wish view when an update arrives for the wish that holder
 * currently shows, and ignores error callbacks. The holder is fixed at construction, and each
 * update is checked against the wish item held at that moment.
 */
package app.feed2;

import app.model.Wish;

//Listener that reloads the banner's wish view when the shown wish is updated
public final class BannerDismissListener implements Wish.WishListener {
    public final TopBannerAdapter.BannerIdViewHolder banner;

    public BannerDismissListener(TopBannerAdapter.BannerIdViewHolder viewHolder) {
        this.banner = viewHolder;
    }

    @Override
    public final void onWishError(Wish wish, String wishCheckerToken, int entityId) {
        //nothing to implement
    }

    @Override
    public final void onWishUpdated(Wish wish, String wishCheckerToken, String role, String entityToken) {
        // Any exception raised while checking or reloading, such as a null holder, is swallowed
        // here.
        try{
            TopBannerAdapter.BannerIdViewHolder viewHolder = banner;
            if (viewHolder.wishItem != null) {
                Long a=  viewHolder.wishItem.HWID;
                // Reloads only when the holder has a wish item whose HWID is non-null and equals
                // the updated wish's ID; the reload passes false as its second argument.
                if(a != null && a==wish.getID())
                    viewHolder.loadWishView(wish.getID(),false);
            }
        } catch (Exception e) {}
    }
}
