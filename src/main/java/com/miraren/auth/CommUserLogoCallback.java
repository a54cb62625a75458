/*
 * Places a loaded community logo into the image view chosen by CommUserInfoCallback.
 */
package com.miraren.auth;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

public final class CommUserLogoCallback implements ImageLoader.BitmapCallback {

    public final CommUserActivity activity;
    public final ImageLoader imageLoader;
    public final ImageView imageView;

    public CommUserLogoCallback(final CommUserActivity activity, final ImageLoader imageLoader, final ImageView imageView) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // On a null bitmap the view falls back to the loader's loadingImage resource through
        // setImageResourceSafe, using the host activity's context.
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(activity.activity,
                    imageLoader.loadingImage, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
