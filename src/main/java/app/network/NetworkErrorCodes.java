/*
 * Maps a Volley failure to an int code by testing the error's class in a fixed order, where the
 * first match wins.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;

/**
 * The codes the listeners get for a failed request: 1 no internet, 27 unknown host, 11 timeout,
 * 18 server error, 13 authentication failure, 14 unreadable response, 10 anything else.
 */
public final class NetworkErrorCodes {

    public static int getErrorCode(VolleyError error) {
        // NoConnectionError is a subclass of NetworkError, so it has to be tested before the
        // NetworkError check or the unknown-host case would be lost.
        if (error instanceof NoConnectionError) {
            // A host name that cannot be resolved gets its own code instead of the plain
            // no-connection code.
            if (error.getCause() instanceof UnknownHostException) {
                return 27;
            }
            return 1;
        }
        if (error instanceof TimeoutError) {
            return 11;
        }
        if (error instanceof AuthFailureError) {
            return 13;
        }
        if (error instanceof ServerError) {
            return 18;
        }
        if (error instanceof NetworkError) {
            return 1;
        }
        if (error instanceof ParseError) {
            return 14;
        }
        // A null error also ends here, since every instanceof test fails.
        return 10;
    }
}
