package com.miraren.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.permissions.PermissionHelper;
import com.miraren.CTUtils;

/**
 * Saves the bitmap for ViewAlbumActivity. Storage permission is requested first, and
 * SaveImageCallback does the write.
 */
public final class ViewAlbumSaveTarget extends u3.h_2 {
    public final ViewAlbumActivity activity;
    public final String fileName;

    public ViewAlbumSaveTarget(ViewAlbumActivity activity, String fileName) {
        super();
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void d(Drawable placeHolder) {
        CTUtils.showToast(activity.activity, "Save Image Error", Toast.LENGTH_SHORT);
    }

    @Override
    public final void e(Object resource, v3.d_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        String key = fileName;
        // The callback holds the bitmap and the file name until the permission result arrives.
        new PermissionHelper(activity.activity, new SaveImageCallback(activity, key, bitmap)).requestStorage();
    }
}
