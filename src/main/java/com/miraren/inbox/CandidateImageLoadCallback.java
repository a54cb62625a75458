package com.miraren.inbox;

import android.graphics.Bitmap;

import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.ImageLoader;

/**
 * Puts a loaded photo into a candidate row.
 */
public final class CandidateImageLoadCallback implements ImageLoader.BitmapCallback {

    public final PremiumCandidateAdapter adapter;
    public final PremiumCandidateAdapter.CandidateViewHolder holder;
    public final int position;
    public final ImageLoader loader;

    public CandidateImageLoadCallback(PremiumCandidateAdapter a, PremiumCandidateAdapter.CandidateViewHolder vh, int pos, ImageLoader l) {
        adapter = a;
        holder = vh;
        position = pos;
        loader = l;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap) {
        RoundedImageView imageView = holder.photoView;
        // Loads finish asynchronously. The result is applied only when holder.getBindingAdapterPosition() still equals the
        // position it was requested for, so a rebound row never shows another candidate's photo.
        if (holder.getBindingAdapterPosition() == position) {
            // A null bitmap shows the loader's loading image instead.
            if (bitmap == null) AppUtils.setImageResourceSafe(adapter.context, loader.loadingImage, imageView);
            else imageView.setImageBitmap(bitmap);
        }
    }
}
