package com.miraren.sync;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;
import app.network.ImageLoader;

/**
 * ImageLoader callback that sets the loaded photo on an ImageView, or the loader's
 * placeholder image when no bitmap was loaded.
 *
 */
public final class BitmapLoadCallback implements ImageLoader.BitmapCallback {

    public final InlineUserActionActivity activity;
    public final ImageLoader imageLoader;
    public final ImageView imageView;

    public BitmapLoadCallback(InlineUserActionActivity activity, ImageLoader imageLoader, ImageView imageView) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap falls back to the loader's loadingImage, set through the activity's
            // activity field rather than directly on the view.
            AppUtils.setImageResourceSafe(activity.activity, imageLoader.loadingImage, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
