/*
 * Puts a loaded profile bitmap into the sheet's person image. A null result shows the loader's
 * loadingImage resource instead, through AppUtils.setImageResourceSafe, so a failed load does not
 * leave an old picture in place.
 */
package com.miraren;

import android.graphics.Bitmap;

import app.network.ImageLoader;

/**
 * Callback for profile image loading.
 */
public final class ProfileImageCallback implements ImageLoader.BitmapCallback {

    public final ProfileBottomSheet dialog;
    public final ImageLoader imageLoader;

    public ProfileImageCallback(ProfileBottomSheet dialog, ImageLoader imageLoader) {
        this.dialog = dialog;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(dialog.getContext(), imageLoader.loadingImage, dialog.binding.imgPerson);
        } else {
            dialog.binding.imgPerson.setImageBitmap(bitmap);
        }

    }
}
