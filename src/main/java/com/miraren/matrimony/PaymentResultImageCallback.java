/*
 * Shows a loaded bitmap in the payment result screen's profile image as it is. When the load
 * yields null, the loader's placeholder image is loaded there resized to 90 by 90 instead.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class PaymentResultImageCallback implements ImageLoader.BitmapCallback {

    public final PaymentResultActivity activity;
    public final ImageLoader imageLoader;

    public PaymentResultImageCallback(PaymentResultActivity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        if (bitmap == null) {
            AppUtils.loadImageResized(activity.activity,
                    this.imageLoader.loadingImage,
                    this.activity.profileImage, 90, 90);
        } else {
            activity.profileImage.setImageBitmap(bitmap);
        }
    }
}
