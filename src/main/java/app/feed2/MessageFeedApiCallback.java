package app.feed2;

import com.miraren.ApiResponseListener;
import com.miraren.ActivityLogger;

/**
 * Forwards API responses and error codes back to the holder's click
 * listener, tagged with the item position.
 */
public final class MessageFeedApiCallback implements ApiResponseListener {
    /**
     * The clickListener is read again on each response, so a listener set or cleared after
     * construction is the one that gets the result.
     */
    public final FeedViewHolder adapter;
    public final int position;

    public MessageFeedApiCallback(FeedViewHolder adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Success passes the response object and the short error overload passes the int code, both to
     * the same onResult; the listener tells them apart by type. Listener exceptions are logged,
     * not rethrown.
     */
    @Override
    public void apiSuccessListener(Object object) {
        try {
            if (adapter.clickListener != null) {
                adapter.clickListener.onResult(position, object);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter setUserData  apiSuccessListener :", e, true);
        }
    }

    @Override
    public void apiErrorListener(int code) {
        try {
            if (adapter.clickListener != null) {
                adapter.clickListener.onResult(position, code);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter setUserData apiErrorListener :", e, true);
        }
    }

    @Override
    public void apiErrorListener(int code, String message, String details) {
        // This overload is not handled here; it always throws.
        throw new kotlin.NotImplementedError();
    }
}
