/*
 * Receives a loaded bitmap for ViewImageActivity and hides its progress bar in every case. Shows
 * the bitmap, or the loading_img drawable resized to 100 by 100 when loading gave null.
 */
package com.miraren.profile;

import android.view.View;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;
import com.miraren.R;

import app.network.ImageLoader;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {
    public final ViewImageActivity activity;
    public final ImageView imageView;

    public ImageLoadCallback(ViewImageActivity viewImageActivity, ImageView imageView) {
        this.activity = viewImageActivity;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ViewImageActivity viewImageActivity = this.activity;
        // Hidden before the null check, so the spinner stops on failure as well as on success.
        viewImageActivity.progressBar.setVisibility(View.GONE);
        if (bitmap == null) {
            AppUtils.loadImageResized(viewImageActivity.context, R.drawable.loading_img, imageView, 100, 100);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
