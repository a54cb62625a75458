/*
 * Sets a loaded bitmap on the image view given at construction; a null bitmap leaves the view's
 * current image unchanged.
 */
package app.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;

public final class ImageViewTarget implements ImageLoader.BitmapCallback {
    public final ImageView imageView;
    public ImageViewTarget(ImageView iv) { this.imageView = iv; }
    @Override public final void onBitmapLoaded(final Bitmap bmp) {
        if (bmp != null) imageView.setImageBitmap(bmp);
    }
}
