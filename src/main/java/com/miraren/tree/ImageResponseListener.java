/*
 * Handles a successful Volley image response by setting the bitmap on the ImageView, then
 * refreshing the activity's adapter when one exists.
 */
package com.miraren.tree;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

public final class ImageResponseListener implements Response.Listener {
    public final AddFamilyActivity activity;
    public final ImageView imageView;

    public ImageResponseListener(AddFamilyActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(Object response) {
        // The response is cast to Bitmap, so any other type throws ClassCastException here.
        imageView.setImageBitmap((Bitmap) response);
        if (activity.changeOrderAdapter != null)
            activity.changeOrderAdapter.notifyDataSetChanged();
    }
}
