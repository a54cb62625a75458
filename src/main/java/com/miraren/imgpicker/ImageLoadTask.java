package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

/**
 * Glide listener of one thumbnail load in SendMessageActivity: keeps the screen, the image and
 * the view, so a failed edited thumbnail can be loaded again from the original image
 * (ImageLoadRunnable).
 */
public abstract class ImageLoadTask implements RequestListener<Bitmap> {
    public final SendMessageActivity activity;
    public final ImageInfo imageInfo;
    public final ImageView view;

    public ImageLoadTask(SendMessageActivity activity, ImageInfo imageInfo, ImageView view) {
        this.activity = activity;
        this.imageInfo = imageInfo;
        this.view = view;
    }
}
