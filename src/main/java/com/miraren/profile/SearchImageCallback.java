package com.miraren.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

/**
 * Bitmap callback for the fast search rows of SearchResultsAdapter. The result is dropped when the
 * holder has moved to another position, so a recycled row keeps its own photo; a failed load
 * shows the loader's loadingImage.
 */
public final class SearchImageCallback implements ImageLoader.BitmapCallback {

    public final SearchResultsAdapter adapter;
    public final SearchResultsAdapter.FastSearchViewHolder holder;
    public final int position;
    public final ImageLoader loader;
    public final ImageView imageView;

    public SearchImageCallback(SearchResultsAdapter adapter, SearchResultsAdapter.FastSearchViewHolder holder, int position,
                               ImageLoader loader, ImageView imageView) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (holder.getAdapterPosition() == position) {
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(adapter.context, loader.loadingImage, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
