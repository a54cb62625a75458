package com.miraren.business;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.makeramen.roundedimageview.RoundedImageView;

public final class GlideImageListener implements t3.g_2<Bitmap> {
    public final BusinessCategoryAdapter.BusinessViewHolder holder;
    public final int position;
    public GlideImageListener(BusinessCategoryAdapter adapter, BusinessCategoryAdapter.BusinessViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean c(Object resource, Object model, u3.j_2 target, b3.a_2 dataSource) {
        Bitmap bitmap = (Bitmap) resource;
        // Uses the same position check as ImageResponseListener. The bitmap is set on the view
        // here, not by the load target.
        if (holder.j() == position) {
            RoundedImageView image = holder.image;
            image.setImageBitmap(bitmap);
            // Update UI state for successful load
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }
        // Returns true even when the position no longer matches and nothing was shown.
        return true;
    }

    @Override
    public boolean g(GlideException e, u3.j_2 target) {
        // Image load failed
        return false;
    }
}
