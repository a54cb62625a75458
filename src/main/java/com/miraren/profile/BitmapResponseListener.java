/*
 * Takes a bitmap from a network response and, if the edit screen has not been destroyed, shows it:
 * with no target view it becomes the navigation avatar, otherwise Glide loads it into the given
 * ImageView.
 */
package com.miraren.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.miraren.AppUtils;

public final class BitmapResponseListener implements Response.Listener {
    public final EditProfileActivity activity;
    public final ImageView imageView;

    public BitmapResponseListener(EditProfileActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(Object response) {
        Bitmap bitmap = (Bitmap) response;
        if (!activity.isDestroyed()) {
            if (imageView == null) {
                activity.setNavigationAvatar(bitmap);
            } else {
                // The bitmap's own width and height are passed through dpToPixels, so its pixel
                // size is treated as dp when Glide sizes the image.
                Glide.with(activity.activity).load(bitmap)
                        .override(AppUtils.dpToPixels(bitmap.getWidth()), AppUtils.dpToPixels(bitmap.getHeight())).into(imageView);
            }
        }
    }

}
