/*
 * Permission outcome handler for saving an album image. Granting queues a SaveImageTask with the
 * stored path and bitmap on the IO executor, so the write stays off the main thread. Denial shows
 * a short toast asking for the permission, and a retry does nothing.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.feed.AppExecutors;
import app.permissions.PermissionHelper;

import com.miraren.AppUtils;

public final class SavePermissionCallback implements PermissionHelper.Callback {
    public final String path;
    public final Bitmap bitmap;
    public final ViewAlbumActivityV1 activity;

    public SavePermissionCallback(String path, Bitmap bitmap, ViewAlbumActivityV1 activity) {
        this.path = path;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public void onAllowed() {
        AppExecutors.getInstance().ioExecutor.execute(new SaveImageTask(path, bitmap, activity));
    }

    @Override
    public void onDenied() {
        AppUtils.showToast(activity.activity, "To Save Image, Allow Permission", Toast.LENGTH_SHORT);
    }

    @Override
    public void onRetry() {
    }
}
