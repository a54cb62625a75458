/*
 * Glide listener for one thumbnail load on the upload screen; it holds the activity, the path
 * being loaded, the item and the target view. When the path that failed is the item's
 * thumbnailUrl, the listener blanks that URL and posts a BindImageRunnable. That runnable calls
 * the activity's loadThumbnail again with the item's imageUrl. On success it may start a rotation
 * animation on the view.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.miraren.AppUtils;
import com.miraren.imgpicker.ImageInfo;

public final class ImageLoadListener implements com.bumptech.glide.request.RequestListener<Bitmap> {
    public final UploadPhotosActivity activity;
    public final String imagePath;
    public final ImageInfo item;
    public final ImageView imageView;

    public ImageLoadListener(UploadPhotosActivity uploadPhotosActivity, String imagePath, ImageInfo imageInfo, ImageView imageView) {
        this.activity = uploadPhotosActivity;
        this.imagePath = imagePath;
        this.item = imageInfo;
        this.imageView = imageView;
    }

    // Load failed: if the thumbnail was being loaded, clear it and retry with the full image
    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
        ImageInfo item = this.item;
        String thumbnailUrl = item.thumbnailUrl;
        String path = this.imagePath;
        // Only a failed thumbnail load triggers a retry. The retried load uses imageUrl, which is
        // compared with the thumbnailUrl that was blanked on the line below.
        if (path.equals(thumbnailUrl)) {
            item.thumbnailUrl = "";
            // The Handler uses the current thread's Looper, so the reload runs later, after this
            // Glide callback has returned.
            new Handler().post(new BindImageRunnable(this));
        }
        // Returning true tells Glide the failure is handled, so the target's own failure handling
        // does not run.
        return true;
    }

    // Resource ready: apply the item's rotation, if any
    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // item.scale is passed as both angle arguments to createRotateAnimation; zero or negative
        // values skip the animation.
        float f = item.scale;
        if (f > 0.0f) {
            this.imageView.startAnimation(AppUtils.createRotateAnimation(0L, f, f));
        }
        // Returning false lets Glide go on and set the bitmap on the target as usual.
        return false;
    }
}
