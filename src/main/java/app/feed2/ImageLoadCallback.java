/*
 * Delivers one bitmap request made for a NewsFeedViewHolder row. It captures the holder, the row
 * position at request time, a context, the loader and the target ImageView. When the result
 * arrives it shows the bitmap, or it shows the loader's loadingImage resource when the result is
 * null.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {
    public final NewsFeedViewHolder viewHolder;
    public final int position;
    public final Context context;
    public final ImageLoader loader;
    public final ImageView imageView;
    public ImageLoadCallback(NewsFeedViewHolder viewHolder, int position, Context context, ImageLoader loader, ImageView imageView) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.context = context;
        this.loader = loader;
        this.imageView = imageView;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Applies only if viewHolder.getAdapterPosition() still matches the position captured at request time, so a
        // recycled holder does not show another row's image.
        if (viewHolder.getAdapterPosition() == position) {
            if (bitmap == null) {
                // loader.loadingImage is read when the callback runs, not when the request was
                // made; NewsFeedConfigListener sets it to 0 before it starts loading.
                AppUtils.setImageResourceSafe(context, loader.loadingImage, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
