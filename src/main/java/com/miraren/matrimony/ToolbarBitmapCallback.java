/*
 * Puts a bitmap delivered by ImageLoader into the toolbar profile image of
 * MatSuggestedProfilesActivity, scaled to a 36 dp square.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

public final class ToolbarBitmapCallback implements ImageLoader.BitmapCallback {
    public final MatSuggestedProfilesActivity activity;
    public final ImageLoader loader;

    public ToolbarBitmapCallback(MatSuggestedProfilesActivity host, ImageLoader loader) {
        this.activity = host;
        this.loader = loader;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        MatSuggestedProfilesActivity activity = this.activity;
        ImageLoader imageLoader = this.loader;
        ImageView imageView = activity.toolbarProfileImage;
        // For a loaded bitmap, 36 is converted from dp to pixels before scaling; for a null
        // bitmap, the loader's loadingImage goes through loadImageResized with 36 passed as given.
        int size = 36;
        if (bitmap == null) {
            Context context = activity.context;
            AppUtils.loadImageResized(context, imageLoader.loadingImage, imageView, size, size);
        } else {
            imageView.setImageBitmap(AppUtils.scaleBitmap(bitmap, AppUtils.dpToPixels(size), AppUtils.dpToPixels(size)));
        }
    }
}
