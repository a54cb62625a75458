/*
 * Receives a loaded bitmap from ImageLoader and puts it into the ImageView captured for one
 * adapter position. If the bitmap is null, the loader's loading image is shown instead.
 */
package com.miraren.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import network.ImageLoader;

import com.miraren.CTUtils;

public final class ProfileImageBitmapCallback implements ImageLoader.BitmapCallback {
    private final ProfileImageAdapter owner;
    private final ProfileImageAdapter.ProfileImageHolder holder;
    private final int position;
    private final ImageLoader imageLoader;

    private final ImageView view;

    public ProfileImageBitmapCallback(ProfileImageAdapter owner, ProfileImageAdapter.ProfileImageHolder holder, int position,
            ImageLoader imageLoader, ImageView imageView) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.imageLoader = imageLoader;
        this.view = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap originalBitmap) {
        // The callback acts only while holder.j() equals the position given at construction;
        // otherwise the result is dropped, so a late load cannot overwrite a recycled view.
        if (holder.j() == position) {
            if (originalBitmap == null) {
                CTUtils.setImageResourceSafe(owner.context, imageLoader.loadingImage, view);
                return;
            }
            view.setImageBitmap(originalBitmap);
        }
    }
}
