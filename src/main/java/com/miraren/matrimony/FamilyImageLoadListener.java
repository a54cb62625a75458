package com.miraren.matrimony;

import android.graphics.Bitmap;

import app.network.ImageLoader;

import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Applies a loaded family member photo to the row's photoView.
 */
public final class FamilyImageLoadListener implements ImageLoader.BitmapCallback {

    public final SelectorFamilyAdapter adapter;
    public final SelectorFamilyAdapter.MemberViewHolder viewHolder;
    public final int         position;
    public final ImageLoader request;

    public FamilyImageLoadListener(SelectorFamilyAdapter a,
                            SelectorFamilyAdapter.MemberViewHolder vh,
                            int pos,
                            ImageLoader req) {

        adapter    = a;
        viewHolder = vh;
        position   = pos;
        request    = req;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {

        RoundedImageView targetView = viewHolder.photoView;

        // Only update if the ViewHolder is still bound to the same position
        if (viewHolder.getBindingAdapterPosition() == position) {

            // A null bitmap hands request.loadingImage to AppUtils.setImageResourceSafe. Results for a
            // holder rebound to another position are dropped.
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(
                        adapter.context,
                        request.loadingImage,
                        targetView
                );
            } else {
                targetView.setImageBitmap(bitmap);
            }
        }
    }
}
