package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.AppUtils;

/**
 * Callback for image bitmap load in preview.
 */
public final class BitmapLoadCallback implements ImageLoader.BitmapCallback {

    public final UserFeedViewHolder owner;
    public final int position;
    public final ImageView imageView;
    public final ImageLoader loader;

    public BitmapLoadCallback(UserFeedViewHolder owner, int position, ImageView imageView, ImageLoader loader) {
        this.owner = owner;
        this.position = position;
        this.imageView = imageView;
        this.loader = loader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The result applies only while owner.getBindingAdapterPosition() still equals the position the load started for.
        // This stops a late load from filling a view bound to another position.
        if (owner.getBindingAdapterPosition() == position) {
            ImageView iv = imageView;
            // A null bitmap shows the loader's loadingImage instead.
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(iv.getContext(), loader.loadingImage, iv);
            } else {
                iv.getContext();
                iv.setImageBitmap(bitmap);
            }
        }
    }
}
