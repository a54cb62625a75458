/*
 * Puts a loaded profile image into a recycled row, but only if the row still shows the same
 * position. When no bitmap arrives, it shows the request's loading image instead.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import app.network.ImageLoader;

import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ProfileImageLoadCallback implements ImageLoader.BitmapCallback {
        public final SelectorViewHolder holder;
        public final int position;
        public final ImageLoader imageRequest;

        public ProfileImageLoadCallback(SelectorViewHolder holder, int position, ImageLoader imageRequest) {
            this.holder = holder;
            this.position = position;
            this.imageRequest = imageRequest;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            RoundedImageView imageView = holder.profileImage;
            // The result is applied only when holder.getBindingAdapterPosition() still equals the position captured at
            // request time.
            if (holder.getBindingAdapterPosition() == position) {
                if (bitmap == null) {
                    AppUtils.setImageResourceSafe(holder.context, imageRequest.loadingImage, imageView);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
