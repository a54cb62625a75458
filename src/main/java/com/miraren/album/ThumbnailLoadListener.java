/*
 * Glide listener that UploadPhotoAdapter attaches on each thumbnail bind. The photo's scale field
 * holds its rotation in degrees, and the same animation is used as in the adapter's payload bind.
 * On failure the row is removed through the adapter's removePhoto, which also deletes the
 * thumbnail file and updates the selection.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.miraren.AppUtils;
import com.miraren.imgpicker.ImageInfo;
import com.makeramen.roundedimageview.RoundedImageView;

// Rotates a loaded thumbnail to the photo's angle and drops photos that fail to load.
public final class ThumbnailLoadListener implements com.bumptech.glide.request.RequestListener<Bitmap> {
    public final UploadPhotoAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final ImageInfo photo;
    public final ImageView imageView;

    public ThumbnailLoadListener(UploadPhotoAdapter adapter, RecyclerView.ViewHolder holder, ImageInfo photo, RoundedImageView imageView) {
        this.adapter = adapter;
        this.holder = holder;
        this.photo = photo;
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        float scale = photo.scale;
        if (scale > 0.0f) {
            // A positive angle animates its last 90 degrees over 200 ms; for example, scale 180
            // turns from 90 to 180. Zero or less is applied at once with duration 0.
            Animation rotate = AppUtils.createRotateAnimation(200L, scale - 90, scale);
            imageView.startAnimation(rotate);
        } else {
            Animation rotate = AppUtils.createRotateAnimation(0L, 0, scale);
            imageView.startAnimation(rotate);
        }
        // Returning false lets Glide still put the bitmap into the target view.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
        AppUtils.showToast(adapter.activity, "Invalid Image,Please select other one.",
                Toast.LENGTH_SHORT);
        // getAdapterPosition gives the row's current index even after earlier removals, and
        // returning true keeps Glide from setting an error drawable on the target.
        adapter.removePhoto(holder.getAdapterPosition());
        return true;
    }
}
