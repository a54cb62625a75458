/*
 * Forwards the Bitmap that Volley delivers for an ImageRequest to the loader's callback; nothing
 * happens when no callback is set.
 */
package app.network;

import android.graphics.Bitmap;

import com.android.volley.Response;

public final class BitmapResponseListener implements Response.Listener {
    public final ImageLoader loader;

    public BitmapResponseListener(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Object response) {
        Bitmap bitmap = (Bitmap) response;
        if (loader.callback != null) {
            loader.callback.onBitmapLoaded(bitmap);
        }
    }
}
