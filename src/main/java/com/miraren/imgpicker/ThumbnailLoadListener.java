/*
 * Glide callback for a thumbnail. When the bitmap is ready, it starts a rotate animation on the
 * view built from the image info's scale field. When loading fails, it tells Glide the failure is
 * already handled.
 */
package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.miraren.AppUtils;

public final class ThumbnailLoadListener implements com.bumptech.glide.request.RequestListener<Bitmap> {
    private final ImageView imageView;
    private final ImageInfo info;

    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

        AnimationSet rotateAnim = AppUtils.createRotateAnimation(0L, 0.0F, info.scale);

        //set animated image to image view
        imageView.startAnimation(rotateAnim);

        // Returning false lets Glide go on and put the bitmap into the view itself.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {

        // Returning true marks the failure as handled, so Glide does not pass it on to the target.
        return true;
    }

    public ThumbnailLoadListener(ImageView imageView, ImageInfo info) {
        this.imageView = imageView;
        this.info = info;
    }
}
