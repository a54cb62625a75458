/*
 * Reacts to a community-info reply: the progress dialog is dismissed on every reply, and only a
 * non-null reply with Status 1 goes on to reload the message feed.
 */
package com.miraren;

import android.app.Activity;
import android.content.Context;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;

public final class CommunityChangeListener implements CommunityInfoFetcher.CommunityInfoCallback {
    public final Context context;
    public CommunityChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(GetJSONResponseHelper.GetCommunityInfoResponse response) {
        Context ctx = this.context;
        AppUtils.dismissProgressDialog(ctx);

        if (response == null || response.Status != 1) {
            return;
        }

        // A feed screen is finished and started again from its own intent; any other screen sends
        // a reload broadcast and then navigates to the feed through CTNavigation.
        if (ctx instanceof MessageFeedActivity) {
            ((Activity) ctx).finish();
            ctx.startActivity(((Activity) ctx).getIntent());
        } else {
            AppUtils.sendReloadBroadcast();
            CTNavigation.openMessageFeedClearTop(ctx, 1, "change_comm");
        }
    }
}
