package com.miraren.matrimony;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ImageLoader;
import com.miraren.AppUtils;

/*
 * ImageLoadCallback2
 * Callback invoked when image bitmap is loaded.
 */
public final class ImageLoadCallback2 implements ImageLoader.BitmapCallback {
    public final SuggestedProfilesAdapter holder;
    public final RecyclerView.ViewHolder holderAdapter;
    public final int position;
    public final ImageLoader loader;
    public final ImageView imageView;

    // ImageLoadCallback2 constructor
    public ImageLoadCallback2(SuggestedProfilesAdapter holder, RecyclerView.ViewHolder viewHolder, int position,
                      ImageLoader loader, ImageView imageView) {
        this.holder = holder;
        this.holderAdapter = viewHolder;
        this.position = position;
        this.loader = loader;
        this.imageView = imageView;
    } // ImageLoadCallback2 constructor

    // onBitmapLoaded
    // Update image view when position is still same.
    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap arrives asynchronously. If the holder has been rebound to another position,
        // the result is dropped so it cannot overwrite that row's image.
        if (holderAdapter.getAdapterPosition() != position) {
            return;
        }
        if (bitmap == null) {
            // A null bitmap shows the loader's loading image instead.
            AppUtils.setImageResourceSafe(holder.context, loader.loadingImage, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    } // onBitmapLoaded
} // ImageLoadCallback2
