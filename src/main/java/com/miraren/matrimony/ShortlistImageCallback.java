package com.miraren.matrimony;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Sets the profile image for a shortlisted candidate row once the bitmap loads.
 */
public final class ShortlistImageCallback implements ImageLoader.BitmapCallback {

    public final ShortlistCandidateAdapter adapter;
    public final ShortlistCandidateAdapter.CandidateViewHolder holder;
    public final int position;
    public final ImageLoader imageLoader;

    public ShortlistImageCallback(
            ShortlistCandidateAdapter adapter,
            ShortlistCandidateAdapter.CandidateViewHolder holder,
            int position,
            ImageLoader imageLoader) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        RoundedImageView imgViewProfile = this.holder.profileImage;
        int position = this.holder.getBindingAdapterPosition();
        // If the holder's adapter position no longer matches the value saved when the load started, the result is
        // dropped. This keeps a rebound holder from getting another candidate's image.
        if (position == this.position) {

            // If no bitmap arrives, the loading image is shown.
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(
                        this.adapter.context,
                        this.imageLoader.loadingImage,
                        imgViewProfile);
            } else {
                imgViewProfile.setImageBitmap(bitmap);
            }
        }
    }
}
