package app.feed2;

import android.content.Context;

import app.config.FeedApi;

import com.miraren.CTNavigation;
import com.miraren.model.json.Feed;

/**
 * Result of the f=GetFeedItem request a housie banner makes for a message that is not stored yet:
 * the progress dialog closes, then the message opens in the detail screen (FeedApi has saved it),
 * or, without one, the banner's game link opens instead.
 */
public final class FeedItemResponseListener implements FeedApi.FeedListener {
    public final HousieAdBannerHolder holder;
    public final Context context;
    public final String linkUrl;
    public final long hwid;

    public FeedItemResponseListener(HousieAdBannerHolder holder, Context context, String linkUrl, long hwid) {
        this.holder = holder;
        this.context = context;
        this.linkUrl = linkUrl;
        this.hwid = hwid;
    }

    @Override
    public void onSuccess(Object result) {
        holder.dismissProgressDialog(context);
        if (result instanceof Feed) {
            CTNavigation.openFeedDetail(context, (Feed) result, 0, "housie_top_banner");
        } else {
            holder.openGameLink(hwid, linkUrl);
        }
    }

    @Override
    public void onError() {
        holder.dismissProgressDialog(context);
        holder.openGameLink(hwid, linkUrl);
    }
}
