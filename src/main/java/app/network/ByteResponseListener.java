/*
 * Delivers a multipart upload's raw NetworkResponse to the owning ApiRequest's listener as UTF-8
 * text, together with the owner's url and apiName. A decoding failure is wrapped in a ParseError
 * and reported as a mapped error code instead, and nothing is delivered when the owner has no
 * listener.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

public final class ByteResponseListener implements Response.Listener {
    public final ApiRequest owner;
    public ByteResponseListener(ApiRequest owner) { this.owner = owner;}

    @Override
    public void onResponse(Object response) {
        NetworkResponse dataResponse = (NetworkResponse) response;
        try {
            if (owner.listener != null)
                owner.listener.networkReqSuccessListener(owner.url, owner.apiName, new String(dataResponse.data, "UTF-8"));
        } catch (UnsupportedEncodingException encodingException) {
            ParseError exception = new ParseError(encodingException);
            if (owner.listener != null) {
                int errorCode = NetworkErrorCodes.getErrorCode(exception);
                owner.listener.networkReqErrorListener(owner.apiName, errorCode);
            }
        }
    }
}
