/*
 * Reacts to a wish request result for a banner holder. Failures are ignored. On success, the
 * holder's wish view is reloaded only when its current wish item HWID equals the wish id, so a
 * recycled holder now showing another item is left unchanged.
 */
package app.feed2;

import android.view.View;

import app.model.Wish;
import com.miraren.ActivityLogger;

public final class WishRequestListener implements Wish.WishListener {
    public final ScrollBannerIdAdapter.BannerIdViewHolder holder;

    public WishRequestListener(ScrollBannerIdAdapter.BannerIdViewHolder vh) {
        this.holder = vh;
    }

    @Override
    public final void onWishRequestFailed(final Wish wish, String message, int wishID) {
    }

    @Override
    public final void onWishRequestSuccess(Wish wish, String success, String receiverId, String senderId) {
        View itemView = this.holder.itemView;
        success.getClass();
        receiverId.getClass();
        senderId.getClass();

        try {
            // A null wishItem gives a null hwid, which skips the reload. Exceptions in this block
            // are logged rather than thrown.
            Long hwid = this.holder.wishItem != null ? this.holder.wishItem.HWID : null;
            itemView.getParent();
            itemView.isAttachedToWindow();
            itemView.getTag();
            if (hwid != null && hwid.longValue() == wish.getID()) {
                this.holder.loadWishView(wish.getID(), false);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ScrollBannerIdAdapter wishReqSuccessListener error:", e, true);
        }

    }
}
