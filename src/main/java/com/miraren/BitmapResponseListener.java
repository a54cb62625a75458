/*
 * Volley listener that passes each loaded Bitmap, with the activity given at construction, to
 * CTDrawerActivity.setProfileBitmap.
 */
package com.miraren;

import android.graphics.Bitmap;

import com.android.volley.Response;

public final class BitmapResponseListener implements Response.Listener<Bitmap> {
    public final CTDrawerActivity activity;

    public BitmapResponseListener(CTDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap response) {
        CTDrawerActivity.setProfileBitmap(activity, response);
    }
}
