package com.miraren.profile;

import com.miraren.R;

import app.permissions.PermissionHelper;

/**
 * Permission result for picking a profile image. Only the allowed result acts; retry and denial do
 * nothing.
 */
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
        // The stored paths are cleared before the picker opens. This same list object is then
        // passed to the picker.
        editActivity.pickedImagePaths.clear();

        eb.a_2.a(editActivity.pickerLauncher);
        eb.a_2.a_3.b(1);
        // Picker colours come from the app's primary and primary-dark theme resources.
        int primary = editActivity.getResources().getColor(R.color.colorPrimary);
        int primaryDark = editActivity.getResources().getColor(R.color.colorPrimaryDark);
        // previously picked images are handed to the picker as its selection
        eb.a_2.a_3.a(primary, primaryDark).a = editActivity.pickedImagePaths;

        eb.a_2.a.c();
    }

    @Override
    public void onDenied() {
    }
}
