/*
 * Holds the ImageView that BitmapResponseListener fills with a bitmap loaded through Volley.
 */
package app.dialog;

import android.widget.ImageView;

public final class ImageViewHolder {
    public final ImageView imageView;

    public ImageViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }
}
