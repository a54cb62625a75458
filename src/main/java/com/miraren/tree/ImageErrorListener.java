/*
 * Handles a failed Volley image request by drawing the loading drawable, resized to 50 by 50, into
 * the target ImageView.
 */
package com.miraren.tree;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.miraren.AppUtils;
import com.miraren.R;

public final class ImageErrorListener implements Response.ErrorListener {
    public final AddFamilyActivity activity;
    public final ImageView imageView;

    public ImageErrorListener(AddFamilyActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.loadImageResized(activity.hostActivity, R.drawable.loading_img, imageView, 50, 50);
        // The adapter may be null, so it is refreshed only when present, letting bound rows pick
        // up the placeholder image.
        if (activity.changeOrderAdapter != null)
            activity.changeOrderAdapter.notifyDataSetChanged();
    }
}
