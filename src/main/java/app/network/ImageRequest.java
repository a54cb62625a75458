package app.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

/**
 * Volley image request at full size (ARGB_8888) whose priority the caller sets.
 */
public final class ImageRequest extends com.android.volley.toolbox.ImageRequest {
    public Priority priority = Priority.NORMAL;

    public ImageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener);
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
