/*
 * Guards an asynchronous image result for a recycled list row: the holder must still be bound to
 * the captured position and the loader's requestId must still equal the adapter's pendingPosition.
 * On a null bitmap the loader's loadingImage is shown instead.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;

import com.miraren.AppUtils;

/**
 * Bitmap load result -- applies the loaded bitmap to the ImageView,
 * verifying position and request ID to avoid stale callbacks after
 * view recycling.
 */
public final class MediaBitmapLoadCallback implements ImageLoader.BitmapCallback {
    public final CTFeedMediaAdapter adapter;
    public final CTFeedMediaAdapter.MediaViewHolder holder;
    public final int position;
    public final ImageLoader loader;
    public final ImageView imageView;

    public MediaBitmapLoadCallback(CTFeedMediaAdapter adapter, CTFeedMediaAdapter.MediaViewHolder holder,
                                       int position, ImageLoader loader, ImageView imageView) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // An unbound holder reports NO_POSITION (-1), which never equals a real position, so its
        // result is dropped too.
        if (holder.getBindingAdapterPosition() != position) {
            return;
        }
        // Any mismatch drops the result without touching the view.
        if (loader.requestId != adapter.pendingPosition) {
            return;
        }

        if (bitmap == null) {
            AppUtils.setImageResourceSafe(adapter.context, loader.loadingImage,
                    imageView);
            return;
        }

        // CENTER_CROP is applied only to loaded bitmaps; the placeholder branch leaves the scale
        // type as it was.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
    }
}
