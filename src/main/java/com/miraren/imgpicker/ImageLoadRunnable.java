/*
 * Defers a thumbnail load: when run, it asks the task's activity to load the task's image URL into
 * the task's view for that image.
 */
package com.miraren.imgpicker;

public final class ImageLoadRunnable implements Runnable {
    public final ImageLoadTask task;

    public ImageLoadRunnable(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ImageLoadTask imageLoadTask = this.task;
        imageLoadTask.activity.loadThumbnail(imageLoadTask.imageInfo, imageLoadTask.view, imageLoadTask.imageInfo.imageUrl);
    }
}
