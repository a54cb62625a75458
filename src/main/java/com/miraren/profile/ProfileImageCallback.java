/*
 * Puts a loaded bitmap into the profile image. When the options menu exists, it also shows or
 * hides the edit-profile and upload-photo items according to the activity's canEdit flag.
 */
package com.miraren.profile;

import android.graphics.Bitmap;

import com.miraren.AppUtils;
import com.miraren.R;

import app.network.ImageLoader;

public final class ProfileImageCallback implements ImageLoader.BitmapCallback {
    public final boolean showErrorOnNull;
    public final ViewProfileActivity activity;
    public final ImageLoader loader;
    public ProfileImageCallback(boolean showErrorOnNull, ViewProfileActivity activity,
                         ImageLoader loader) {
        this.showErrorOnNull = showErrorOnNull;
        this.activity = activity;
        this.loader = loader;
    }
    @Override public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap shows the loader's error image only when showErrorOnNull is set. In either
        // case the menu items are left unchanged.
        if (bitmap == null) {
            if (showErrorOnNull) {
                AppUtils.setImageResourceSafe(activity.activity,
                        loader.errorImage, activity.profileImage);
            }
            return;
        }
        activity.profileImage.setImageBitmap(bitmap);
        if (activity.canEdit) {
            // The options menu may not have been created yet; in that case the items keep whatever
            // visibility they already have.
            if (activity.optionsMenu != null) {
                activity.showMenuItem(R.id.edit_profile);
                activity.showMenuItem(R.id.upload_photo);
            }
        }
        else {
            if (activity.optionsMenu != null) {
                activity.hideMenuItem(R.id.edit_profile);
                activity.hideMenuItem(R.id.upload_photo);
            }
        }
    }
}
