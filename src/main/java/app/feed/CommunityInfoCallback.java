/*
 * Takes a community info response for one adapter position and posts a notifyItemChanged for that
 * position, with the response as its payload, onto the RecyclerView.
 */
package app.feed;

import android.view.View;

import com.miraren.CommunityInfoFetcher;
import com.miraren.model.json.GetJSONResponseHelper;

public final class CommunityInfoCallback implements CommunityInfoFetcher.CommunityInfoCallback {
    public final MessageFeedAdapter feedAdapter;
    public final int position;

    public CommunityInfoCallback(MessageFeedAdapter feedAdapter, int position) {
        this.feedAdapter = feedAdapter;
        this.position = position;
    }

    @Override
    public final void onResult(final GetJSONResponseHelper.GetCommunityInfoResponse response) {
        View recyclerView = feedAdapter.recyclerView;
        // Without a RecyclerView there is nothing to post to, so the response is dropped.
        if (recyclerView == null)
            return;

        // Posting keeps the adapter notification on the view's UI thread, whichever thread
        // delivers onResult.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                feedAdapter.notifyItemChanged(position, response);
            }
        });
    }
}
