/*
 * Maps a Volley image failure to the loader's callback: error code 1 calls it with null directly,
 * while every other code goes through notifyFailure, which calls it only when the error image id
 * is non-zero.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class BitmapErrorListener implements Response.ErrorListener {
    public final ImageLoader loader;
    public BitmapErrorListener(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int code = NetworkErrorCodes.getErrorCode(error);
        if (code == 1) {
            if (loader.callback != null) {
                loader.callback.onBitmapLoaded(null);
            }
        } else {
            loader.notifyFailure(loader.errorImage);
        }
    }
}
