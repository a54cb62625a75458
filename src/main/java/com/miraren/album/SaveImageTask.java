/*
 * Background job that writes the bitmap to the gallery at path through CTFileUtils, then posts the
 * boolean result to the main executor as a SaveResultNotifier, which toasts the outcome.
 * SavePermissionCallback queues it on the IO executor.
 */
package com.miraren.album;

import android.graphics.Bitmap;

import com.miraren.CTFileUtils;

import app.feed.AppExecutors;

public final class SaveImageTask implements Runnable {
    public final String path;
    public final Bitmap bitmap;
    public final ViewAlbumActivityV1 activity;

    public SaveImageTask(String path, Bitmap bitmap, ViewAlbumActivityV1 activity) {
        this.path = path;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean result = CTFileUtils.addImageToGallery(path, bitmap, activity.activity);
        AppExecutors.getInstance().mainExecutor.execute(new SaveResultNotifier(result, activity));
    }
}
