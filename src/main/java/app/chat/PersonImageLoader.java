/*
 * Builds and queues a cached Volley image request for one URL: a decoded bitmap goes to the owning
 * handler's listener through apiSuccessListener, and a failure goes through ErrorResponseListener
 * as a numeric error code.
 */
package app.chat;

import android.graphics.Bitmap;
import com.android.volley.Response;
import app.network.ImageRequest;
import app.network.VolleyManager;
import com.miraren.ActivityLogger;

public final class PersonImageLoader implements Runnable {
    public final String imageUrl;
    public final ChatRequestHandler owner;

    public PersonImageLoader(String imageUrl, ChatRequestHandler owner) {
        this.imageUrl = imageUrl;
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ChatRequestHandler handler = owner;
        final Response.Listener<Bitmap> listener = bitmap -> handler.listener.apiSuccessListener(bitmap);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        ErrorResponseListener errorListener = new ErrorResponseListener(handler);
        final String url = this.imageUrl;
        ImageRequest imageReq = new ImageRequest(url, listener, errorListener);
        imageReq.setShouldCache(true);
        imageReq.priority = handler.priority;
        VolleyManager volleyManager = VolleyManager.getInstance();
        String fileName = null;
        try {
            // The request tag uses the last path segment with any query or fragment cut off, so
            // .../img/a.jpg?x=1#t gives a.jpg; if this throws, the error is logged and the tag
            // ends in null.
            int index = url.lastIndexOf('/');
            String substring = url.substring(index + 1);
            fileName = substring.split("\\?")[0].split("#")[0];
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTUtils getFileNameFromUrl error :", e, true);
        }
        volleyManager.addToRequestQueue(imageReq, "Request Person Image " + fileName);
    }

}
