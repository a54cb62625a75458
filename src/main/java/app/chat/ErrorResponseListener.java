/*
 * Receives a failed Volley request, maps the error to a numeric code with NetworkErrorCodes and
 * posts a ListenerTask of kind 0 on the main executor, so the owning ChatRequestHandler's listener
 * gets apiErrorListener(code) on the main thread.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.feed.AppExecutors;
import app.network.NetworkErrorCodes;

public final class ErrorResponseListener implements Response.ErrorListener {
    public final Object owner;

    /**
     * onErrorResponse casts owner to ChatRequestHandler.
     */
    public ErrorResponseListener(ChatRequestHandler owner) {
        super();
        this.owner = owner;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
            ChatRequestHandler handler = (ChatRequestHandler) this.owner;
            int errorCode = NetworkErrorCodes.getErrorCode(error);
            AppExecutors.getInstance().mainExecutor.execute(new ListenerTask(handler, errorCode, 0));
    }
}
