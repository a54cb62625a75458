package app.feed;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

public final class CasteSuggestionListener implements ApiResponseListener {
    public final MessageFeedAdapter owner;

    public CasteSuggestionListener(MessageFeedAdapter messageFeedAdapter) {
        owner = messageFeedAdapter;
    }

    @Override
    public void apiErrorListener(int i) { }

    @Override
    public void apiSuccessListener(Object response) {
        // Only suggestion responses are passed on, unchanged, as the payload for the suggestion row (feedData.photoPos, type 30);
        // errors and other responses leave the list as it is.
        if (response instanceof GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) {
            // Posted so the adapter is notified on the main thread.
            owner.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    MessageFeedAdapter messageFeedAdapter = owner;
                    messageFeedAdapter.notifyItemChanged(messageFeedAdapter.feedData.photoPos, response);
                }
            });
        }
    }

    @Override
    public void apiErrorListener(int i, String s, String s1) {
        // This callback is not supported here.
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
