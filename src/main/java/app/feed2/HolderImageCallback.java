package app.feed2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

/**
 * Apply the loaded {@link ImageLoader} bitmap to the bound ImageView,
 * or fall back to the loader's loading placeholder when null.
 * <p>
 * The holder's view tag carries the original position so async
 * callbacks bound to recycled views stay safe.
 */
public final class HolderImageCallback implements ImageLoader.BitmapCallback {
    /**
     * The holder's item view tag must hold the bound position as a decimal string.
     */
    public final FeedRelationView holder;
    public final int position;
    public final Context context;
    public final ImageLoader imageLoader;
    public final ImageView imageView;

    public HolderImageCallback(FeedRelationView holder, int position, Context context, ImageLoader imageLoader, ImageView imageView) {
        this.holder = holder;
        this.position = position;
        this.context = context;
        this.imageLoader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The async callback may fire for a recycled row -- only apply if
        // the tag still matches the position this loader was started for.
        int currentPosition = Integer.valueOf(holder.itemView.getTag().toString());
        // A missing tag throws NullPointerException and a non-numeric one NumberFormatException;
        // neither is caught here.
        if (currentPosition != position) return;
        // A null bitmap shows the loader's loadingImage, so the row doesn't keep the image of the
        // item it showed before.
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(context, imageLoader.loadingImage, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
