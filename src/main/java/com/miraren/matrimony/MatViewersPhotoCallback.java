/*
 * Bitmap callback that fills the viewers activity's toolbar profile image, scaling a loaded bitmap
 * to 36 dp or drawing the request's loading image when none arrives.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import com.miraren.AppUtils;

import app.network.ImageLoader;

public final class MatViewersPhotoCallback implements ImageLoader.BitmapCallback {
    public final MatViewersActivity activity;
    public final ImageLoader imageRequest;

    public MatViewersPhotoCallback(MatViewersActivity activity, ImageLoader imageRequest) {
        this.activity = activity;
        this.imageRequest = imageRequest;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        MatViewersActivity viewers = activity;
        if (bitmap == null) {
            // With no bitmap, the loading image configured on the same ImageLoader is drawn in its
            // place, passing the size values 36 and 36.
            AppUtils.loadImageResized(viewers.context, imageRequest.loadingImage, viewers.toolbarProfileImage, 36, 36);
        } else {
            // Both sides are converted from 36 dp to pixels, so the image stays the same physical
            // size across screen densities.
            int imageWidth = AppUtils.dpToPixels(36);
            int imageHeight = AppUtils.dpToPixels(36);
            Bitmap finalBitmap = AppUtils.scaleBitmap(bitmap, imageWidth, imageHeight);
            viewers.toolbarProfileImage.setImageBitmap(finalBitmap);
        }
    }
}
