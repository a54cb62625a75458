/*
 * Receives the result of an ImageLoader bitmap request and shows it in one ImageView. A loaded
 * bitmap is set directly; a null result falls back to the loader's loadingImage resource, set
 * through CTUtils with the detail fragment's activity as context.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.CTUtils;

public final class ImageLoadCallback2 implements ImageLoader.BitmapCallback {

    public final FeedDetailViewFragment holder;
    public final ImageLoader loader;
    public final ImageView imageView;

    public ImageLoadCallback2(FeedDetailViewFragment holder, ImageLoader loader, ImageView imageView) {
        this.holder = holder;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = this.imageView;
        // A null bitmap means nothing was loaded, so the placeholder replaces whatever the view
        // showed before.
        if (bitmap == null) {
            FeedDetailViewFragment holder = this.holder;
            CTUtils.setImageResourceSafe(holder.activity, this.loader.loadingImage, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
