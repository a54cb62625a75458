/*
 * Forwards a UI config response, unchanged, to the feed adapter's ad row as a payload posted on
 * the recycler view.
 */
package app.feed;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

public final class UiConfigListener implements ApiResponseListener {
    public final MessageFeedAdapter owner;

    public UiConfigListener(MessageFeedAdapter messageFeedAdapter) {
        owner = messageFeedAdapter;
    }

    @Override
    public void apiErrorListener(int i) { }

    @Override
    public void apiSuccessListener(Object response) {
        // Other response types and errors with a code leave the list untouched.
        if (response instanceof GetJSONResponseHelper.GetUIConfigResponse) {
            owner.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    MessageFeedAdapter messageFeedAdapter = owner;
                    // adPos is read when the runnable runs, so it uses the row's index at that
                    // moment.
                    messageFeedAdapter.notifyItemChanged(messageFeedAdapter.feedData.adPos, response);
                }
            });
        }
    }

    @Override
    public void apiErrorListener(int i, String s, String s1) {
        // This callback is not supported here.
        throw new kotlin.NotImplementedError();
    }
}
