package com.miraren.business;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ImageResponseListener implements Response.Listener {
    public final BusinessCategoryAdapter.BusinessViewHolder holder;
    public final int position;
    public ImageResponseListener(BusinessCategoryAdapter adapter, BusinessCategoryAdapter.BusinessViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onResponse(Object imageObject) {
        // The response is cast to Bitmap without a check.
        Bitmap bitmap = (Bitmap)imageObject;
        // The bitmap is applied only while holder.getAdapterPosition() still equals the position captured when the
        // request was made.
        if (holder.getAdapterPosition() == position) {
            RoundedImageView image = holder.image;
            image.setImageBitmap(bitmap);
            // Update UI state for successful load
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }
    }
}
