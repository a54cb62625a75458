/*
 * Volley success listener for a logo download: the response object must be a Bitmap, which is
 * handed along with the stored adapter and image view to FullProfileAdapter.loadLogo for display.
 */
package com.miraren.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

public final class BusinessLogoResponseListener implements Response.Listener {

    public final FullProfileAdapter adapter;
    public final ImageView imageView;

    public BusinessLogoResponseListener(FullProfileAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Object bitmapObj) {
        Bitmap bmp = (Bitmap) bitmapObj;
        FullProfileAdapter.loadLogo(adapter, bmp, imageView);
    }
}
