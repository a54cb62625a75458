package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.miraren.CTUtils;

/**
 * Rotates the shown thumbnail by info.scale, the same angle the uploader applies before sending.
 */
public final class ThumbnailLoadListener implements t3.g_2<Bitmap> {
    private final ImageView imageView;
    private final ImageInfo info;

    @Override
    public final boolean c(Object resource, Object model, u3.j_2 target, b3.a_2 dataSource) {

        // Zero duration and start angle, so the thumbnail shows at the final angle at once.
        AnimationSet rotateAnim = CTUtils.createRotateAnimation(0L, 0.0F, info.scale);

        //set animated image to image view
        imageView.startAnimation(rotateAnim);

        return false;
    }

    @Override
    public final boolean g(GlideException e, u3.j_2 target) {

        return true;
    }

    public ThumbnailLoadListener(ImageView imageView, ImageInfo info) {
        this.imageView = imageView;
        this.info = info;
    }
}
