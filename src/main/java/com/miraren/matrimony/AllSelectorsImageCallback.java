/*
 * Puts a loaded bitmap into the all-selectors toolbar profile image, scaled to a 36dp square. When
 * the load yields null, it shows the loader's placeholder image at that size instead.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class AllSelectorsImageCallback implements ImageLoader.BitmapCallback {

    public final MatrimonyAllSelectorsActivity activity;
    public final ImageLoader imageLoader;

    public AllSelectorsImageCallback(MatrimonyAllSelectorsActivity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            AppUtils.loadImageResized(activity.activity,
                    this.imageLoader.loadingImage,
                    this.activity.toolbarProfileImage, 36, 36);
        } else {
            // Width and height both come from 36dp converted to pixels, so the toolbar image stays
            // square whatever the source size.
            bitmap = AppUtils.scaleBitmap(bitmap,
                    AppUtils.dpToPixels(36),
                    AppUtils.dpToPixels(36));
            activity.toolbarProfileImage.setImageBitmap(bitmap);
        }
    }
}
