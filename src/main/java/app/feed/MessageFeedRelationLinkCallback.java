/*
 * Handles the reply to a relation link request for one feed, dismissing the adapter's progress
 * dialog on success and on error. A reply with status 1 hides the link view when the link is
 * empty. Otherwise it passes the link to UriCommandHandler and opens the feed content with that
 * link when the handler does not handle the command itself. Any other status shows the server's
 * message and hides the view.
 */
package app.feed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.config.FeedApi;
import app.tasks.FeedUpdateTask;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.UriCommandHandler;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;

public final class MessageFeedRelationLinkCallback implements FeedApi.FeedListener {

    public final MessageFeedAdapter feedAdapter;
    public final Feed feed;
    public final View view;

    public MessageFeedRelationLinkCallback(MessageFeedAdapter feedAdapter, Feed feed, View view) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object _data) {
        Context context = feedAdapter.context;
        feedAdapter.dismissProgressDialog();
        // Replies of any other type are ignored once the dialog has been dismissed.
        if (_data instanceof GetJSONResponseHelper.RelationLinkResponse) {
            GetJSONResponseHelper.RelationLinkResponse res = (GetJSONResponseHelper.RelationLinkResponse) _data;
            if (res.Status == 1) {
                // An empty link also starts a FeedUpdateTask for the message before the view is
                // hidden.
                if (res.RelationLink.length() == 0) {
                    new FeedUpdateTask(feed.MessageID).execute();
                    view.setVisibility(View.GONE);
                    return;
                }
                UriCommandHandler uriHandler = new UriCommandHandler(context, res.RelationLink);
                if (!uriHandler.handleCommand()) {
                    String command = uriHandler.command;
                    String url = res.RelationLink;
                    // For a privateurl command, the handler's url replaces the raw link; command
                    // must be non-null here because equalsIgnoreCase is called on it.
                    if (command.equalsIgnoreCase("privateurl"))
                        url = uriHandler.url;
                    String analyticsCategory = "feed_relation_link_click";
                    CTNavigation.openFeedContent(context, feed, url, analyticsCategory);
                }
            } else {
                AppUtils.showToast(context, res.Message, Toast.LENGTH_SHORT);
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onError() {
        feedAdapter.dismissProgressDialog();
    }
}
