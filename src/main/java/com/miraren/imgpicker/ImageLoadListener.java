/*
 * Glide listener for one image load in MainActivity. On success it starts the rotation for the
 * image's scale value. When a thumbnail path fails, it clears thumbnailUrl and posts an
 * ImageRefreshRunnable that reloads the image from the full imageUrl.
 */
package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.miraren.AppUtils;

//===================================================================
public final class ImageLoadListener implements com.bumptech.glide.request.RequestListener<Bitmap>  {
    public final MainActivity activity;
    public final ImageInfo info;
    public final ImageView imageView;
    public final String imagePath;

    //============================================
    public ImageLoadListener(final MainActivity activity, final String imagePath, final ImageInfo info, final ImageView imageView) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.info = info;
        this.imageView = imageView;
    }


    //============================================
    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // Only a positive scale starts the rotation; 0 or below leaves the view as Glide drew it.
        float scale = info.scale;
        if (scale > 0) {
            this.imageView.startAnimation(AppUtils.createRotateAnimation(0, scale, scale));
        }
        // Returning false lets Glide still set the bitmap on the view.
        return false;
    }


    //============================================
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
        // Only a failed thumbnail triggers the fallback. Once thumbnailUrl is cleared, a failed
        // load of a non-empty imageUrl no longer matches, so the fallback is not repeated. The
        // reload is posted so that it starts after this callback returns.
        if (imagePath.equals(info.thumbnailUrl)) {
            info.thumbnailUrl = "";
            (new Handler()).post(new ImageRefreshRunnable(this));
        }
        // Returning true marks the failure as handled, so Glide skips the target's own error
        // handling.
        return true;
    }
}
