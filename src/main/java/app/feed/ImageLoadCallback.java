/*
 * Puts a loaded bitmap into an ImageView, or the loader's loadingImage placeholder when the load
 * gave null. The placeholder is set through setImageResourceSafe with the activity reference
 * instead of directly on the view.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.miraren.inbox.FeedContentActivity;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {
    public final FeedContentActivity activity;
    public final ImageLoader         loader;
    public final ImageView           imageView;

    public ImageLoadCallback(FeedContentActivity activity, ImageLoader loader,
                      ImageView imageView) {
        this.activity  = activity;
        this.loader    = loader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(activity.activityRef,
                    loader.loadingImage, imageView);
        } else {
            // A non-null bitmap replaces whatever the view was showing, including the placeholder.
            imageView.setImageBitmap(bitmap);
        }
    }
}
