package app.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.feed.AppExecutors;
import app.image.ImageLoader;
import app.network.VolleyErrors;
import app.response.ResponseWrapper;

public final class ErrorResponseListener implements Response.ErrorListener, ImageLoader.ImageCallback {
    public final Object owner;

    /**
     * onErrorResponse casts owner to ChatRequestHandler. An owner set through the second
     * constructor must be one too.
     */
    public ErrorResponseListener(ChatRequestHandler owner) {
        super();
        this.owner = owner;
    }
    /**
     * Only obj is kept. The callback and j are not stored.
     */
    public ErrorResponseListener(ResponseWrapper.Callback callback, Object obj, long j) {
        super();
        this.owner = obj;
    }
    @Override
    public final void invoke(Object obj) {
        ResponseWrapper responseWrapper = (ResponseWrapper) obj;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
            ChatRequestHandler handler = (ChatRequestHandler) this.owner;
            int errorCode = VolleyErrors.errorCodeOf(error);
            // The error code reaches the handler's listener on the main executor through
            // ListenerTask kind 0.
            AppExecutors.getInstance().mainExecutor.execute(new ListenerTask(handler, errorCode, 0));
    }
}
