package com.miraren.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.miraren.CTUtils;
import com.miraren.imgpicker.ImageInfo;

/**
 * Load callbacks for one item's image. imagePath is the path this load was started with, so a
 * failure can tell a thumbnail load from a full-image load.
 */
public final class ImageLoadListener implements t3.g_2<Bitmap> {
    public final UploadPhotosActivity activity;
    public final String imagePath;
    public final ImageInfo item;
    public final ImageView imageView;

    public ImageLoadListener(UploadPhotosActivity uploadPhotosActivity, String imagePath, ImageInfo imageInfo, ImageView imageView) {
        this.activity = uploadPhotosActivity;
        this.imagePath = imagePath;
        this.item = imageInfo;
        this.imageView = imageView;
    }

    // Load failed: if the thumbnail was being loaded, clear it and retry with the full image
    @Override
    public final boolean g(GlideException glideException, u3.j_2 target) {
        ImageInfo item = this.item;
        String thumbnailUrl = item.thumbnailUrl;
        String path = this.imagePath;
        // Only a failed thumbnail triggers a retry. When the full image itself fails nothing is
        // reposted, so failures cannot loop.
        if (path.equals(thumbnailUrl)) {
            item.thumbnailUrl = "";
            // Posting runs the reload later on the current thread's looper rather than inside this
            // failure callback.
            new Handler().post(new BindImageRunnable(this));
        }
        return true;
    }

    // Resource ready: apply the item's rotation, if any
    @Override
    public final boolean c(Object resource, Object model, u3.j_2 target, b3.a_2 dataSource) {
        float f = item.rotation;
        // A rotation of zero or less starts no animation.
        if (f > 0.0f) {
            this.imageView.startAnimation(CTUtils.createRotateAnimation(0L, f, f));
        }
        return false;
    }
}
