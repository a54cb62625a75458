/*
 * Delivers an asynchronously loaded photo into the image view of one premium-profile row. The
 * holder and the bind-time position captured in the constructor let a late result be discarded
 * once the row has been recycled to another position.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;

import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CandidateImageLoadListener implements ImageLoader.BitmapCallback {

    /**
     * The adapter is used only for its activity, which the fallback loadImageResized call needs.
     */
    public final MyPremiumProfilesAdapter          adapter;
    public final MyPremiumProfilesAdapter.ProfileViewHolder viewHolder;
    public final int         position;
    public final ImageLoader request;
    public final ImageView   imageView;

    public CandidateImageLoadListener(MyPremiumProfilesAdapter a,
                               MyPremiumProfilesAdapter.ProfileViewHolder vh,
                               int pos, ImageLoader req, RoundedImageView v) {

        adapter    = a;
        viewHolder = vh;
        position   = pos;
        request    = req;
        imageView  = v;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {

        // Ensure ViewHolder is still bound to same position
        if (viewHolder.getBindingAdapterPosition() != position) return;

        // A null bitmap falls back to loading request.loadingImage into the same view, resized to 90
        // by 90.
        if (bitmap == null) {
            AppUtils.loadImageResized(
                    adapter.activity,
                    request.loadingImage,
                    imageView,
                    90,
                    90
            );
        } else {
            // The target is the view passed at construction, not one looked up from viewHolder, so
            // the caller decides which image in the row is filled.
            imageView.setImageBitmap(bitmap);
        }
    }
}
