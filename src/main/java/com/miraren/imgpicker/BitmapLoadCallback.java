/*
 * Receives the result of an image load and puts it into one ImageView, showing the loader's
 * loading image instead when no bitmap arrives.
 */
package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

public final class BitmapLoadCallback implements ImageLoader.BitmapCallback {
    public final WebViewActivityKT activity;
    public final ImageLoader loader;
    public final ImageView imageView;

    public BitmapLoadCallback(WebViewActivityKT webViewActivityKT, ImageLoader imageLoader, ImageView imageView) {
        this.activity = webViewActivityKT;
        this.loader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = this.imageView;
        // A null bitmap means the load produced nothing, so the loading resource is set through
        // the helper and the method returns before setImageBitmap is reached.
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(this.activity.thisActivity, this.loader.loadingImage, imageView);
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
