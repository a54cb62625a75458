/*
 * Image loader callback for one row of AgeWiseListAdapter. The holder, its position at bind time
 * and the loader are captured when the load starts; onBitmapLoaded compares that position with the
 * holder's current binding position and writes the result into the holder's profile image only
 * when they match.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.graphics.Bitmap;

import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.ImageLoader;

public final class ProfileImageCallback implements ImageLoader.BitmapCallback {

    public final AgeWiseListAdapter owner;
    public final AgeWiseListAdapter.ShortlistViewHolder viewHolder;
    public final int position;
    public final ImageLoader loader;

    public ProfileImageCallback(AgeWiseListAdapter owner,
                                AgeWiseListAdapter.ShortlistViewHolder viewHolder,
                                int position,
                                ImageLoader loader) {
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.position = position;
        this.loader = loader;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        AgeWiseListAdapter.ShortlistViewHolder viewHolder = this.viewHolder;

        RoundedImageView imageView = viewHolder.profileImage;
        // ignore results for a holder that has been rebound meanwhile
        boolean isPositionMatch = (viewHolder.getBindingAdapterPosition() == position);

        if (isPositionMatch) {

            // A null bitmap shows the loader's loadingImage resource instead, set through
            // setImageResourceSafe with the adapter's context.
            if (bitmap == null) {
                Context context = this.owner.context;
                ImageLoader loader = this.loader;

                var loadingId = loader.loadingImage;

                AppUtils.setImageResourceSafe(context, loadingId, imageView);

            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

}
