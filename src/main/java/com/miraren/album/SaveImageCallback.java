/*
 * Saves a bitmap to the gallery once storage access is allowed. The image is written on the I/O
 * executor, and a toast reporting success or failure is then posted on the main executor. Denial
 * shows a toast asking for the permission, and retry does nothing.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.feed.AppExecutors;
import app.permissions.PermissionHelper;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;

public final class SaveImageCallback implements PermissionHelper.Callback {

    public final ViewAlbumActivity activity;
    public final String fileName;
    public final Bitmap bitmap;

    public SaveImageCallback(ViewAlbumActivity activity, String fileName, Bitmap bitmap) {
        this.activity = activity;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    public final void onAllowed() {
        // Save on the I/O executor, report the result on the main executor.
        AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
            // This field is written by the I/O task before it posts the toast runnable, which only
            // reads it.
            boolean saved;

            @Override
            public void run() {
                saved = CTFileUtils.addImageToGallery(fileName, bitmap, activity.activity);
                // The result toast goes through the main executor because toasts are shown from
                // the UI thread.
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (saved)
                            AppUtils.showToast(activity.activity, "Saved", Toast.LENGTH_SHORT);
                        else
                            AppUtils.showToast(activity.activity, "Save Image Error", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    @Override
    public final void onDenied() {
        AppUtils.showToast(activity.activity, "To Save Image, Allow Permission", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRetry() {
    }
}
