/*
 * Receives the UPI QR bitmap load result for the payment bottom sheet.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;

import com.miraren.AppUtils;

public final class UpiQrImageCallback implements ImageLoader.BitmapCallback {
    public final ImageView imageView;
    public final UpiPaymentBottomSheet fragment;
    public final ImageLoader loader;

    public UpiQrImageCallback(UpiPaymentBottomSheet upiPaymentBottomSheet, ImageLoader imageLoader, ImageView imageView) {
        this.fragment = upiPaymentBottomSheet;
        this.loader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap loadedBitmap) {
        ImageView imageView = this.imageView;
        // A null bitmap shows the loader's loading image and leaves qrBitmap unchanged.
        // Nothing is shown if the sheet is detached.
        if (loadedBitmap == null) {
            Context context = this.fragment.getContext();
            if (context != null) {
                AppUtils.setImageResourceSafe(context, this.loader.loadingImage, imageView);
            }
            return;
        }
        // The bitmap is stored on the sheet even when imageView is null; it is only displayed when
        // an image view was supplied.
        this.fragment.qrBitmap = loadedBitmap;
        if (imageView != null) {
            imageView.setImageBitmap(loadedBitmap);
        }
    }
}
