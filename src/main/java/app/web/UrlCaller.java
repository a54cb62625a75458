package app.web;

import com.android.volley.Request;

import app.network.ApiRequest;

/**
 * Calls a chat API URL whose answer nobody reads (ChatRepository.callChatApiInBackground runs it
 * on the IO executor). The URL already carries its parameters; the call blocks the calling thread
 * until the server answers or fails.
 */
public final class UrlCaller {
    private UrlCaller() {
    }

    public static void call(String url) {
        new ApiRequest(url, null, 0).fetchSync("Request Chat API Call", Request.Priority.NORMAL, 0, false, false);
    }
}
