/*
 * Puts a bitmap from ImageLoader into a video row's image view, but only if the holder is still
 * bound to the row that made the request. A recycled holder would otherwise show another row's
 * image. When the bitmap is null, the loader's loading image is shown instead.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;

import com.miraren.AppUtils;

public final class VideoHolderImageCallback implements ImageLoader.BitmapCallback {
    public final ImageLoader imageRequest;
    public final ImageView imageView;
    /**
     * This is the adapter position when the request was made; onBitmapLoaded compares it with the
     * holder's current position.
     */
    public final int position;
    public final VideoViewHolder holder;

    public VideoHolderImageCallback(VideoViewHolder holder, int position, ImageView imageView, ImageLoader imageLoader) {
        this.holder = holder;
        this.position = position;
        this.imageView = imageView;
        this.imageRequest = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The result is applied only while holder.getBindingAdapterPosition() still equals the requested position.
        if (this.holder.getBindingAdapterPosition() == this.position) {
            if (bitmap != null) {
                this.imageView.setImageBitmap(bitmap);
            } else {
                AppUtils.setImageResourceSafe(this.imageView.getContext(), this.imageRequest.loadingImage, this.imageView);
            }
        }
    }
}
