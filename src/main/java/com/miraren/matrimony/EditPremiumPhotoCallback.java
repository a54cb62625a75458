/*
 * Bitmap callback that shows a loaded photo in the edit activity's personImage view, or a resized
 * loading drawable when no bitmap arrives.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import com.miraren.AppUtils;
import com.miraren.R;

import app.network.ImageLoader;

public final class EditPremiumPhotoCallback implements ImageLoader.BitmapCallback {
    public final EditPremiumProfileActivity activity;

    public EditPremiumPhotoCallback(EditPremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        EditPremiumProfileActivity editActivity = activity;

        // A null bitmap means the load produced nothing, so loading_img is drawn instead, passing
        // the size values 125 and 125.
        if (bitmap != null) {
            editActivity.personImage.setImageBitmap(bitmap);
        } else {
            AppUtils.loadImageResized(editActivity.activity, R.drawable.loading_img, editActivity.personImage, 125, 125);
        }
    }
}
