/*
 * Delivers a profile bitmap to a selectors row, but only if the row's holder still sits at the
 * adapter position saved when the load began. A null bitmap shows the loader's placeholder image
 * instead.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public final class BasicProfileImageCallback implements ImageLoader.BitmapCallback {

    public final SelectorsAdapter adapter;
    public final SelectorsAdapter.PremiumViewHolder holder;
    public final int position;
    public final ImageLoader imageLoader;

    public BasicProfileImageCallback(
            SelectorsAdapter adapter,
            SelectorsAdapter.PremiumViewHolder holder,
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
        // If holder.getBindingAdapterPosition() no longer matches the value saved when the load started, the result is
        // dropped. This keeps a rebound holder from getting another row's image.
        if (position == this.position) {

            // A null bitmap means the load produced nothing. The loader's placeholder image is
            // then set through the app's setter rather than leaving whatever image the view showed
            // before.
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
