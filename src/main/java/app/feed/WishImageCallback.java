package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;

/**
 * Puts a loaded wish image (wisher, responder or wish-type icon) into the feed detail's wish
 * view; a failed load shows the loader's loading image.
 */
public final class WishImageCallback implements ImageLoader.BitmapCallback {
    public final FeedDetailViewFragment fragment;
    public final ImageLoader loader;
    public final ImageView imageView;

    public WishImageCallback(FeedDetailViewFragment fragment, ImageLoader loader, ImageView imageView) {
        this.fragment = fragment;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (!fragment.isAdded()) {
            return;
        }
        if (bitmap == null) {
            imageView.setImageResource(loader.loadingImage);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
