/*
 * Handles the feed API's answer to a relation link lookup for one feed. The progress dialog is
 * always closed first. A successful RelationLinkResponse is either run as an in-app command or
 * opened as feed content. A failed one shows its message as a toast and hides the view.
 */
package com.miraren.profile;

import android.widget.Toast;
import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.UriCommandHandler;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;

import app.config.FeedApi;

public final class RelationLinkCallback implements FeedApi.FeedListener {
    public final FamilyFeedAdapter owner;
    public final View view;
    public final Feed feed;
    public RelationLinkCallback(FamilyFeedAdapter owner, View view, Feed feed) {
        this.owner = owner;
        this.view = view;
        this.feed = feed;
    }
    @Override public final void onSuccess(Object result) {
        Context context = owner.context;
        owner.dismissProgressDialog();
        // A result of any other type only closes the progress dialog.
        if (result instanceof GetJSONResponseHelper.RelationLinkResponse) {
            GetJSONResponseHelper.RelationLinkResponse response =
                    (GetJSONResponseHelper.RelationLinkResponse) result;
            if (response.Status == 1) {
                // An empty link hides the view without navigating anywhere.
                if (response.RelationLink.length() == 0) {
                    view.setVisibility(View.GONE);
                    return;
                }
                UriCommandHandler handler = new UriCommandHandler(
                        context, response.RelationLink);
                // If the handler does not consume the link, it is opened as feed content. For a
                // "privateurl" command, matched in any letter case, the handler's url replaces the
                // raw link; for example, a private link opens the parsed url rather than the
                // command string.
                if (!handler.handleCommand()) {
                    String url = response.RelationLink;
                    if (kotlin.text.StringsKt.equals(
                            handler.command,
                            "privateurl", true)) {
                        url = handler.url;
                    }
                    CTNavigation.openFeedContent(context, feed, url,
                            "feed_relation_link_click");
                }
            } else {
                AppUtils.showToast(context, response.Message, Toast.LENGTH_SHORT);
                view.setVisibility(View.GONE);
            }
        }
    }
    /**
     * An error only closes the progress dialog and leaves the view as it is.
     */
    @Override public final void onError() { owner.dismissProgressDialog(); }
}
