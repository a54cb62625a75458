/*
 * Glide target for saving from ViewAlbumActivity. A loaded bitmap triggers a storage permission
 * request with a SaveImageCallback that carries the file name and bitmap, and a failed load shows
 * an error toast.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.permissions.PermissionHelper;
import com.miraren.AppUtils;

public final class ViewAlbumSaveTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    public final ViewAlbumActivity activity;
    public final String fileName;

    public ViewAlbumSaveTarget(ViewAlbumActivity activity, String fileName) {
        super();
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onLoadFailed(Drawable placeHolder) {
        AppUtils.showToast(activity.activity, "Save Image Error", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        String key = fileName;
        // Unlike SaveImageTarget, this passes the file name on even when it is null.
        new PermissionHelper(activity.activity, new SaveImageCallback(activity, key, resource)).requestStorage();
    }
}
