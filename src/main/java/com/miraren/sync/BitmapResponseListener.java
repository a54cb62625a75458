package com.miraren.sync;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Bitmap response listener that ignores the downloaded bitmap.
 *
 */
public final class BitmapResponseListener implements Response.Listener<Bitmap> {

	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
	 */
	@Override
	public void onResponse(Bitmap response) {
		// nothing to do
	}
}
