/*
 * Receives a bitmap from ImageLoader for one thumbnail bound by ProfileAdapter and applies it to
 * that holder's ImageView. It keeps the adapter, holder, bound position, loader and view from bind
 * time, so the callback can tell whether the holder still shows the same row.
 */
package com.miraren.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

public final class AlbumThumbLoadListener implements ImageLoader.BitmapCallback {

    public final ProfileAdapter adapter;
    public final ProfileAdapter.ThumbViewHolder holder;
    public final int position;
    public final ImageLoader loader;
    public final ImageView imageView;

    public AlbumThumbLoadListener(ProfileAdapter adapter, ProfileAdapter.ThumbViewHolder holder, int position,
                           ImageLoader loader, ImageView imageView) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The result is ignored when holder.getAdapterPosition() no longer matches the bound position, so a
        // recycled holder is not overwritten.
        if (holder.getAdapterPosition() == position) {
            // A null bitmap shows the loader's loadingImage instead, resolved through the
            // adapter's context.
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(adapter.context,
                        loader.loadingImage, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
