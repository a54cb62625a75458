/*
 * Completes a Glide load of cached banner bytes for one list row: onResourceReady sets the bitmap
 * and switches the row from its loading state to the image, but only while the holder still maps
 * to the position it was bound for.
 */
package com.miraren.business;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.makeramen.roundedimageview.RoundedImageView;

public final class GlideImageListener implements com.bumptech.glide.request.RequestListener<Bitmap> {
    public final BusinessCategoryAdapter.BusinessViewHolder holder;
    public final int position;
    public GlideImageListener(BusinessCategoryAdapter adapter, BusinessCategoryAdapter.BusinessViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        // A recycled holder reports a different position, so a late bitmap is dropped rather than
        // shown on the wrong vendor.
        if (holder.getAdapterPosition() == position) {
            RoundedImageView image = holder.image;
            image.setImageBitmap(bitmap);
            // Update UI state for successful load
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }
        // Returning true tells Glide the resource was handled here, so Glide does not also set it
        // on the target.
        return true;
    }

    /**
     * Returning false lets Glide go on to notify the target of the failure as usual.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
        // Image load failed
        return false;
    }
}
