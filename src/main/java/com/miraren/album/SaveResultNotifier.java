/*
 * Main-thread runnable that reports a gallery save, showing "Saved" when success is true and "Save
 * Image Error" otherwise; SaveImageTask posts it with the result of addImageToGallery.
 */
package com.miraren.album;

import android.widget.Toast;

import com.miraren.AppUtils;

public final class SaveResultNotifier implements Runnable {
    public final boolean success;
    public final ViewAlbumActivityV1 activity;

    public SaveResultNotifier(boolean success, ViewAlbumActivityV1 activity) {
        this.success = success;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (success) {
            AppUtils.showToast(activity.activity, "Saved", Toast.LENGTH_SHORT);
        } else {
            AppUtils.showToast(activity.activity, "Save Image Error", Toast.LENGTH_SHORT);
        }
    }
}
