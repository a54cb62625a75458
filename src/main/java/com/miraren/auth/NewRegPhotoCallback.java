/*
 * Permission callback for the registration photo picker: once access is granted, it opens a
 * one-image album picker themed with the app's primary colours, and denial or retry do nothing.
 */
package com.miraren.auth;

import app.permissions.PermissionHelper;

import com.miraren.R;

import com.sangcomz.fishbun.FishBun;


public final class NewRegPhotoCallback implements PermissionHelper.Callback {
    public final NewRegActivity activity;

    public NewRegPhotoCallback(NewRegActivity activity) { this.activity = activity; }

    @Override
    public void onAllowed() {
        // The shared list is cleared so no earlier choice is preselected in the picker.
        activity.selectedImagePaths.clear();
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int dark = activity.getResources().getColor(R.color.colorPrimaryDark);
        FishBun.with(activity.context).setMaxCount(1).setActionBarColor(primary, dark)
                .setSelectedImages(activity.selectedImagePaths).startAlbum();
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onRetry() {
    }

}
