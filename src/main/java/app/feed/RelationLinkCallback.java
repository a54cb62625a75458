/*
 * Completes a relation link request for a feed item shown by a FeedDetailAdapter, and both
 * outcomes dismiss the adapter's dialog first. For a RelationLinkResponse with Status 1 and a
 * non-empty link, UriCommandHandler gets the first chance to handle the link. If it does not, the
 * feed content screen opens with the handler's url for the privateurl command, or with the raw
 * link otherwise. Status 1 with an empty link starts a FeedUpdateTask for the message and hides
 * view. Any other status shows the response Message as a short toast and hides view.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.tasks.FeedUpdateTask;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.UriCommandHandler;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import app.config.FeedApi;

/**
 * Handles the relation link response for a feed.
 */
public final class RelationLinkCallback implements FeedApi.FeedListener {

    public final FeedDetailAdapter owner;
    public final Feed feed;
    public final View view;

    public RelationLinkCallback(FeedDetailAdapter owner, Feed feed, View view) {
        this.owner = owner;
        this.feed = feed;
        this.view = view;
    }

    @Override
    public void onError() {
        FeedDetailAdapter.dismissDialog(owner);
    }

    @Override
    public void onSuccess(Object result) {
        FeedDetailAdapter owner = this.owner;
        FragmentActivity activity = owner.activity;
        FeedDetailAdapter.dismissDialog(owner);
        // A result of any other type ends here, after the dialog has already been dismissed.
        if (!(result instanceof GetJSONResponseHelper.RelationLinkResponse)) {
            return;
        }
        GetJSONResponseHelper.RelationLinkResponse resp =
                (GetJSONResponseHelper.RelationLinkResponse) result;
        if (resp.Status == 1) {
            if (resp.RelationLink.length() != 0) {
                UriCommandHandler handler = new UriCommandHandler(activity, resp.RelationLink);
                // A true result means the handler consumed the link, so no content screen opens.
                if (handler.handleCommand()) return;
                String url = handler.command.equalsIgnoreCase("privateurl")
                        ? handler.url : resp.RelationLink;
                CTNavigation.openFeedContent(activity, feed, url,
                        "feed_relation_link_click");
            } else {
                new FeedUpdateTask(feed.MessageID).execute(new Void[0]);
                view.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(activity, resp.Message, Toast.LENGTH_SHORT);
            view.setVisibility(View.GONE);
        }
    }
}
