/*
 * Puts the bitmap loaded for one candidate card into that card's rounded image, or shows the
 * loader's loadingImage when no bitmap arrived. The adapter makes one callback per bind and gives
 * it the holder and the position it was bound at.
 */
package com.miraren.inbox;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CandidateImageCallback implements ImageLoader.BitmapCallback {

    public final InboxCandidateAdapter adapter;
    public final InboxCandidateAdapter.CandidateViewHolder holder;
    public final ImageLoader imageLoader;
    public final int position;

    public CandidateImageCallback(InboxCandidateAdapter adapter, InboxCandidateAdapter.CandidateViewHolder holder, int position, ImageLoader imageLoader) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        RoundedImageView imageView = holder.imageView;

        // Holders are recycled, so a late result must not land on another candidate's card. For
        // example, a holder bound at position 3 and then rebound to position 9 reports 9 here, and
        // the bitmap for 3 is dropped.
        if (holder.getAdapterPosition() != position) return;

        if (bitmap == null) {
            AppUtils.setImageResourceSafe(
                    adapter.context,
                    imageLoader.loadingImage,
                    imageView
            );
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
