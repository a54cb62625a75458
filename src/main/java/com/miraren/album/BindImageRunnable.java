/*
 * Runnable that repeats a thumbnail load for the item and view held by an ImageLoadListener; that
 * listener posts it after a failed thumbnail load.
 */
package com.miraren.album;

import android.widget.ImageView;

import com.miraren.imgpicker.ImageInfo;

public final class BindImageRunnable implements Runnable {
    public final ImageLoadListener holder;

    public BindImageRunnable(ImageLoadListener imageLoadListener) {
        this.holder = imageLoadListener;
    }

    @Override
    public final void run() {
        ImageLoadListener holder = this.holder;
        UploadPhotosActivity activity = holder.activity;
        ImageInfo item = holder.item;
        ImageView imageView = holder.imageView;
        // The retry passes the item's imageUrl, not its thumbnailUrl, as the path to load.
        String imagePath = item.imageUrl;
        activity.loadThumbnail(item, imageView, imagePath);
    }
}
