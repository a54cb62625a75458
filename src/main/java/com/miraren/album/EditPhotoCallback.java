/*
 * Once permission is allowed, opens EditImageActivity for the photo currently selected in the
 * upload thumbnail list; denial and retry are ignored.
 */
package com.miraren.album;

import android.content.Intent;

import app.permissions.PermissionHelper;
import com.miraren.imgpicker.EditImageActivity;
import com.google.gson.Gson;

public final class EditPhotoCallback implements PermissionHelper.Callback {

    public final UploadPhotosActivity activity;

    public EditPhotoCallback(UploadPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAllowed() {
        Gson gson = new Gson();
        Intent editIntent = new Intent(activity.activity, EditImageActivity.class);
        UploadPhotoAdapter adapter = (UploadPhotoAdapter) activity.thumbnailList.getAdapter();
        editIntent.putExtra("CTImageInfo",
                gson.toJson(adapter.photos.get(adapter.selectedPosition)));
        // Request code 1 identifies the edit result when it returns to the activity.
        activity.activity.startActivityForResult(editIntent, 1);
    }

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onRetry() {
    }
}
