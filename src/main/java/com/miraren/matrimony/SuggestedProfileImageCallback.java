/*
 * Delivers a loaded bitmap to the image view of one row of a SuggestedProfilesAdapter. The
 * position captured when loading began guards against recycled holders: if the holder now shows
 * another row, the bitmap is dropped. A null bitmap falls back to the loader's loading image.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ImageLoader;
import com.miraren.AppUtils;

/*
 * SuggestedProfileImageCallback
 * Callback invoked when image bitmap is loaded.
 */
public final class SuggestedProfileImageCallback implements ImageLoader.BitmapCallback {
    public final SuggestedProfilesAdapter adapter;
    public final RecyclerView.ViewHolder viewHolder;
    public final int position;
    public final ImageLoader loader;
    public final ImageView imageView;

    // SuggestedProfileImageCallback constructor
    public SuggestedProfileImageCallback(SuggestedProfilesAdapter adapter, RecyclerView.ViewHolder viewHolder, int position,
                      ImageLoader loader, ImageView imageView) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
        this.loader = loader;
        this.imageView = imageView;
    } // SuggestedProfileImageCallback constructor

    // onBitmapLoaded
    // Update image view when position is still same.
    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // Example: a load started for position 3 whose holder was rebound to position 7 returns
        // here, so row 7 never shows row 3's photo.
        if (viewHolder.getAdapterPosition() != position) {
            return;
        }
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(adapter.context, loader.loadingImage, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    } // onBitmapLoaded
} // SuggestedProfileImageCallback
