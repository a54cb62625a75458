package com.miraren.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

public final class ThumbLoadListener implements ImageLoader.BitmapCallback {

    public final ItemViewHolder holder;
    public final int position;
    public final ImageLoader loader;
    public final ImageView imageView;

    public ThumbLoadListener(ItemViewHolder holder, int position, ImageLoader loader, ImageView imageView) {
        this.holder = holder;
        this.position = position;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The result is dropped when the holder's position no longer equals the position captured at bind
        // time. This way a reused holder keeps its newer image. A null bitmap shows the loader's
        // loadingImage instead.
        if (holder.getBindingAdapterPosition() == position) {
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(holder.itemBinding.getRoot().getContext(),
                        loader.loadingImage, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
