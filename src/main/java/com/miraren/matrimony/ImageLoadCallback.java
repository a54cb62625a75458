/*
 * Puts an asynchronously loaded bitmap into the photo of a premium-options row, using the adapter
 * position captured when the load started to detect that the view holder has since been rebound.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.ImageLoader;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {

    public final PremiumOptionsAdapter adapter;
    public final PremiumOptionsAdapter.FamilyCandidateViewHolder viewHolder;
    public final int position;
    public final ImageLoader imageLoader;

    public ImageLoadCallback(
            PremiumOptionsAdapter adapter,
            PremiumOptionsAdapter.FamilyCandidateViewHolder viewHolder,
            int position,
            ImageLoader imageLoader) {

        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
        this.imageLoader = imageLoader;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {

        RoundedImageView imgView = viewHolder.photoView;

        // ViewHolder recycled -> avoid wrong image
        if (viewHolder.getBindingAdapterPosition() != position) {
            // Returns early, so a holder that is unbound (position -1) or rebound to, say, row 7
            // while position is 3 ignores the result.
            return;
        }

        // On a null bitmap the loader's loadingImage resource is shown, so the view does not keep
        // a photo from an earlier binding.
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(
                    adapter.context,
                    imageLoader.loadingImage,
                    imgView);
        } else {
            imgView.setImageBitmap(bitmap);
        }
    }
}
