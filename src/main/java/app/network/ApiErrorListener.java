package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error side of an ApiRequest: the Volley error becomes a NetworkErrorCodes code for the
 * request's listener.
 */
public final class ApiErrorListener implements Response.ErrorListener {
    public final ApiRequest owner;

    public ApiErrorListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.listener != null) {
            owner.listener.networkReqErrorListener(owner.apiName, NetworkErrorCodes.getErrorCode(error));
        }
    }
}
