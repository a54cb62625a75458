package app.feed2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

/**
 * Apply the loaded {@link ImageLoader} bitmap to the bound ImageView,
 * or fall back to the loader's loading placeholder when null.
 * <p>
 * The holder's adapter position is compared with the original position
 * so async callbacks bound to recycled views stay safe.
 */
public final class FeedImageCallback implements ImageLoader.BitmapCallback {
    public final FeedViewHolder adapter;
    public final int position;
    public final ImageView imageView;
    public final ImageLoader imageLoader;

    public FeedImageCallback(FeedViewHolder adapter, int position, ImageView imageView, ImageLoader loader) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
        this.imageLoader = loader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The async callback may fire for a recycled row -- only apply if
        // the holder is still at the position this loader was started for.
        int currentPosition = adapter.getAdapterPosition();
        if (currentPosition != position) return;
        // A null bitmap shows the loader's loadingImage, so the view doesn't keep the image of the
        // item it showed before.
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(imageView.getContext(), imageLoader.loadingImage,
                    imageView);
        } else {
            imageView.getContext();

            imageView.setImageBitmap(bitmap);
        }
    }
}
