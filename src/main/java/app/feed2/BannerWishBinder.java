/*
 * Binds a background-loaded wish onto a banner view holder on the main thread, but only while the
 * holder still shows the same banner id. After binding, and only if wishEnabled is set, it
 * attaches a WishRequestListener for the holder and calls getWishStatus on the same wish. Failures
 * at either stage are logged through ActivityLogger and are not passed on to the executor.
 */
package app.feed2;

import android.view.View;

import app.model.Wish;
import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;

/** Runs on main thread to bind wish UI and, if enabled, request the wish status for a banner. */
public final class BannerWishBinder implements Runnable {

    public final ScrollBannerIdAdapter.BannerIdViewHolder holder;
    public final long bannerId;
    public final Wish wishItem;
    public final boolean wishEnabled;

    public BannerWishBinder(ScrollBannerIdAdapter.BannerIdViewHolder holder, long bannerId, Wish wishItem, boolean wishEnabled) {
        this.holder = holder;
        this.bannerId = bannerId;
        this.wishItem = wishItem;
        this.wishEnabled = wishEnabled;
    }

    @Override
    public final void run() {
        final ScrollBannerIdAdapter.BannerIdViewHolder holder = this.holder;
        final long bannerId = this.bannerId;
        final Wish wishItem = this.wishItem;

        try {
            GetJSONResponseHelper.TopBannerItem bannerItem = holder.wishItem;
            View itemView = holder.itemView;
            Long wishItemId = bannerItem != null ? bannerItem.HWID : null;

            // View state is read but does not gate binding
            itemView.getParent();
            itemView.isAttachedToWindow();
            itemView.getTag();

            // The holder may have been rebound to another banner while the wish was loading.
            // Comparing its HWID with bannerId (the Long is unboxed to a numeric compare) drops
            // stale results, and a null HWID also returns without binding.
            if (wishItemId == null || wishItemId != bannerId) {
                return;
            }

            holder.bindWishUIView(wishItem);
            if (this.wishEnabled) {
                try {
                    // The listener is set on the wish before getWishStatus is called on it. A
                    // failure in either call has its own catch, so the already bound UI is kept.
                    wishItem.setWishListener(new WishRequestListener(holder));
                    wishItem.getWishStatus();
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("ScrollBannerIdAdapter getWishStatus error:", e, true);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ScrollBannerIdAdapter loadWishView main thread error:", e, true);
        }
    }
}
