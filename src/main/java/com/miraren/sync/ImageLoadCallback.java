/*
 * Receives an image load result and shows it in the given view, falling back to the request's
 * loading image when no bitmap arrived.
 */
package com.miraren.sync;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {
    public final UserActionActivity activity;
    public final ImageLoader request;
    public final ImageView imageView;

    public ImageLoadCallback(UserActionActivity activity, ImageLoader request, ImageView imageView){
        this.activity = activity;
        this.request = request;
        this.imageView = imageView;
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // On a null bitmap the request's loading resource is set through the helper, using the
        // activity's context.
        if (bitmap == null)
            AppUtils.setImageResourceSafe(activity.context, request.loadingImage, imageView);
        else
            imageView.setImageBitmap(bitmap);
    }
}
