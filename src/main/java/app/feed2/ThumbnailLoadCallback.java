/*
 * Delivers one bitmap request made for a HousieGameViewHolder row. The result is applied only
 * while the holder is still bound to the position captured at request time: it shows the bitmap,
 * or the loader's loadingImage resource when the result is null.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class ThumbnailLoadCallback implements ImageLoader.BitmapCallback {
    public final HousieGameViewHolder viewHolder;
    public final int position;
    public final Context context;
    public final ImageLoader loader;
    public final ImageView imageView;
    public ThumbnailLoadCallback(HousieGameViewHolder viewHolder, int position, Context context, ImageLoader loader, ImageView imageView) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.context = context;
        this.loader = loader;
        this.imageView = imageView;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // This checks getBindingAdapterPosition, unlike ImageLoadCallback, which uses
        // getAdapterPosition; a holder that was rebound or unbound in the meantime ignores the
        // result.
        if (viewHolder.getBindingAdapterPosition() == position) {
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(context, loader.loadingImage, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
