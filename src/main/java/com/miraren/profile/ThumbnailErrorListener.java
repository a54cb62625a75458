/*
 * Volley error listener for the logo download. On any error, it puts the loading_img drawable into
 * the image view through AppUtils.loadImageResized, with 160 and 80 as size arguments and the
 * adapter's activity as context.
 */
package com.miraren.profile;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.miraren.AppUtils;
import com.miraren.R;

public final class ThumbnailErrorListener implements Response.ErrorListener {

    public final FullProfileAdapter adapter;
    public final ImageView imageView;

    public ThumbnailErrorListener(FullProfileAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.loadImageResized(adapter.fragment, R.drawable.loading_img, imageView, 160, 80);
    }
}
