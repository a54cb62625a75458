/*
 * Bitmap callback for a premium candidate's profile image that works in two rounds. The first
 * round, with showPlaceholder true, draws the result or the loading image and then issues a second
 * request for the same URL. That request uses a new ImageLoader with loading_img_480 and NORMAL
 * priority, and its callback has showPlaceholder false, so it only draws a bitmap if one arrives
 * and issues no further request. cacheKey is only carried into the second callback.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.ImageLoader;

public final class PremiumCandidateImageCallback implements ImageLoader.BitmapCallback {
    public final PremiumCandidateViewHolder holder;
    public final int position;
    public final boolean showPlaceholder;
    public final Context context;
    public final ImageLoader imageLoader;
    public final String cacheKey;
    public final String imageUrl;

    public PremiumCandidateImageCallback(PremiumCandidateViewHolder holder, int position, boolean showPlaceholder, Context context, ImageLoader imageLoader, String cacheKey, String imageUrl) {
        this.holder = holder;
        this.position = position;
        this.showPlaceholder = showPlaceholder;
        this.context = context;
        this.imageLoader = imageLoader;
        this.cacheKey = cacheKey;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        RoundedImageView view = holder.profileImage;
        // Results are applied only while getBindingAdapterPosition() still equals the position captured at request time,
        // so a late result is not drawn onto a holder that has moved to another row.
        boolean bound = holder.getBindingAdapterPosition() == position;
        if (bound) {
            boolean isPlaceholder = showPlaceholder;
            // A null result changes the view only in the first round, where the loading image is
            // drawn, and in the second round the current image is kept.
            if (bitmap == null) {
                if (isPlaceholder) {
                    AppUtils.setImageResourceSafe(context, imageLoader.loadingImage, view);
                }
            } else {
                view.setImageBitmap(bitmap);
            }
            // The follow-up request is issued whenever the first round's check passes, even if
            // that round already drew a bitmap.
            if (isPlaceholder) {
                final ImageLoader retryRequest = new ImageLoader(context);
                retryRequest.loadingImage = R.drawable.loading_img_480;
                retryRequest.priority = Request.Priority.NORMAL;
                PremiumCandidateImageCallback callback = new PremiumCandidateImageCallback(holder, position, false, context, retryRequest, cacheKey, imageUrl);
                retryRequest.load(imageUrl, callback);
            }
        }
    }
}
