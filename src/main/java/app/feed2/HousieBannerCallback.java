/*
 * Handles the result of a feed lookup for a banner tap. Both outcomes first close the progress
 * dialog shown on the given context. It then either opens the returned feed's detail screen from
 * the holder's own view context or falls back to the game link built from the item id and label.
 */
package app.feed2;

import android.content.Context;

import app.config.FeedApi;

import com.miraren.CTNavigation;
import com.miraren.model.json.Feed;

public final class HousieBannerCallback implements FeedApi.FeedListener {
    public final HousieAdBannerHolder owner;
    public final Context context;
    public final String label;
    public final long itemId;

    public HousieBannerCallback(HousieAdBannerHolder housieAdBannerHolder, Context context, String label, long itemId) {
        this.owner = housieAdBannerHolder;
        this.context = context;
        this.label = label;
        this.itemId = itemId;
    }

    @Override
    public final void onError() {
        this.owner.dismissProgressDialog(this.context);
        this.owner.openGameLink(this.itemId, this.label);
    }

    @Override
    public final void onSuccess(Object obj) {
        this.owner.dismissProgressDialog(this.context);
        // Any other success result, null included, falls back to the game link just as an error
        // does.
        if (obj instanceof Feed) {
            CTNavigation.openFeedDetail(this.owner.itemView.getContext(), (Feed) obj, 0, "housie_top_banner");
            return;
        }
        this.owner.openGameLink(this.itemId, this.label);
    }
}
