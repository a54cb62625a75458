/*
 * Receives the bitmap from an ImageLoader request and puts it in the given ImageView, falling back
 * to that loader's loading image when no bitmap arrives.
 */
package com.miraren.tree;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {
    public final AddFamilyActivity activity;
    public final ImageLoader imageRequest;
    public final ImageView imageView;

    public ImageLoadCallback(AddFamilyActivity activity, ImageLoader imageRequest, ImageView imageView) {
        this.activity = activity;
        this.imageRequest = imageRequest;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap is treated as a failure, so the request's loadingImage is drawn at 50 by
        // 50 instead.
        if (bitmap == null) AppUtils.loadImageResized(
                activity.hostActivity, imageRequest.loadingImage, imageView, 50, 50);
        else imageView.setImageBitmap(bitmap);
    }
}
