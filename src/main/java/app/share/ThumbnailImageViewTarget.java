/*
 * Acts as an ImageLoader.BitmapCallback bound to one ImageView; on a null result it does nothing,
 * so the view keeps whatever image it already showed.
 */
package app.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;

/**
 * Sets a loaded bitmap on the given image view.
 */
public final class ThumbnailImageViewTarget implements ImageLoader.BitmapCallback {
    public final ImageView imageView;
    public ThumbnailImageViewTarget(ImageView iv) { this.imageView = iv; }
    @Override public final void onBitmapLoaded(final Bitmap resource) {
        if (resource != null) imageView.setImageBitmap(resource);
    }
}
