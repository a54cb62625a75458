/*
 * Permission callback for EditProfileActivity: once access is allowed, it opens the FishBun album
 * picker themed with the app's primary colors and limited to one image. Retry and denial do
 * nothing.
 */
package com.miraren.profile;

import com.miraren.R;

import app.permissions.PermissionHelper;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;

public final class EditProfileActivityCallback implements PermissionHelper.Callback {

    public final EditProfileActivity activity;

    public EditProfileActivityCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onAllowed() {
        EditProfileActivity editActivity = activity;
        // The list is emptied before it is handed to the picker below, so the picker opens with no
        // image preselected.
        editActivity.pickedImagePaths.clear();

        FishBunCreator picker = FishBun.with(editActivity);
        picker.setMaxCount(1);
        int primary = editActivity.getResources().getColor(R.color.colorPrimary);
        int primaryDark = editActivity.getResources().getColor(R.color.colorPrimaryDark);
        // previously picked images are handed to the picker as its selection
        picker.setActionBarColor(primary, primaryDark).setSelectedImages(editActivity.pickedImagePaths);

        picker.startAlbum();
    }

    @Override
    public void onDenied() {
    }
}
