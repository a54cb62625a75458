/*
 * Receives the bitmap loaded for the shortlist screen's toolbar and shows it in the toolbar
 * profile image at 36 dp square. When the load fails, it falls back to the loader's loading image.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.network.ImageLoader;

public final class ShortlistToolbarImageCallback implements ImageLoader.BitmapCallback {

    public ShortlistToolbarImageCallback(ShortlistCandidatesActivity _activity, ImageLoader _imageLoader) {
        activity = _activity;
        imageLoader = _imageLoader;
    }

    public final ShortlistCandidatesActivity activity;
    /**
     * Kept only so that the failure path can reach its loadingImage.
     */
    public final ImageLoader imageLoader;
    @Override
    public void onBitmapLoaded(@Nullable Bitmap result) {

            if (result == null) {
                // Set default image if loading failed
                com.miraren.AppUtils.loadImageResized(activity.activity, imageLoader.loadingImage, activity.toolbarProfileImage,
                        36, 36);
                return;
            }

            // Success handler
            int targetWidth = com.miraren.AppUtils.dpToPixels(36);
            int targetHeight = com.miraren.AppUtils.dpToPixels(36);

            Bitmap resizedBitmap = com.miraren.AppUtils.scaleBitmap(result, targetWidth, targetHeight);
            activity.toolbarProfileImage.setImageBitmap(resizedBitmap);

    }//Ends onBitmapLoaded callback

}
