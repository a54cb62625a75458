/*
 * Glide target for the V1 album viewer's save action. A loaded bitmap starts a storage permission
 * request, and its SavePermissionCallback receives the file name and bitmap. A failed load shows
 * an error toast.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.permissions.PermissionHelper;
import com.miraren.AppUtils;

public final class SaveImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    public final String fileName;

    public final ViewAlbumActivityV1 activity;

    public SaveImageTarget(String fileName, ViewAlbumActivityV1 activity) {
        super();
        this.fileName = fileName;
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(Drawable placeHolder) {
        AppUtils.showToast(activity.activity, "Save Image Error", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        String key = fileName;
        // With no file name, the bitmap is dropped silently and no permission is requested.
        if (key != null) {
            PermissionHelper permissionHelper = new PermissionHelper(activity.activity,
                    new SavePermissionCallback(key, resource, activity));
            permissionHelper.requestStorage();
        }
    }
}
