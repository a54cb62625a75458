/*
 * Bitmap callback that fills an ImageView with the loaded bitmap, or with the loader's error image
 * when the bitmap comes back null.
 */
package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {
    public final WebViewActivityKT activity;
    public final ImageView imageView;
    public final ImageLoader loader;

    public ImageLoadCallback(WebViewActivityKT activity, ImageLoader loader, ImageView imageView) {
        this.activity = activity;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if(bitmap == null){
            // The null case goes through setImageResourceSafe with the activity's thisActivity,
            // using the errorImage held by the same loader that made the request.
            AppUtils.setImageResourceSafe(activity.thisActivity,this.loader.errorImage,
                    this.imageView);
        }else{
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
