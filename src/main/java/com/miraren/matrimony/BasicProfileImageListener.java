package com.miraren.matrimony;

import app.network.ImageLoader;
import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

/**
 * Loads the profile image for a premium row once the basic profile arrives.
 */
public final class BasicProfileImageListener implements ApiResponseListener {

    public final SelectorsAdapter adapter;
    public final SelectorsAdapter.PremiumViewHolder holder;

    public BasicProfileImageListener(
            SelectorsAdapter adapter,
            SelectorsAdapter.PremiumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * On error nothing changes, and the row keeps its current image.
     */
    @Override
    public void apiErrorListener(int statusCode) {
        // No action needed
    }

    @Override
    public void apiErrorListener(int statusCode, String title, String message) {
        // As above: on error the row keeps its current image.
    }

    @Override
    public void apiSuccessListener(Object response) {

        // A null response is ignored. A non-null one must be a GetBasicProfileResponse, or the
        // cast throws.
        if (response != null) {
            GetJSONResponseHelper.GetBasicProfileResponse profileResponse =
                    (GetJSONResponseHelper.GetBasicProfileResponse) response;

            String imageUrl = profileResponse.ImageURL90;
            // Saved now so the bitmap callback can drop the image if holder.getBindingAdapterPosition() has changed by the
            // time it loads.
            int position = holder.getBindingAdapterPosition();

            SelectorsAdapter adapter = this.adapter;
            ImageLoader imageLoader = new ImageLoader(adapter.context);
            ImageLoader.BitmapCallback bitmapCallback = new BasicProfileImageCallback(
                    adapter,
                    holder,
                    position,
                    imageLoader
            );
            imageLoader.load(imageUrl, bitmapCallback);
        }
    }
}
