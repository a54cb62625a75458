package com.miraren.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * An error listener that ignores all errors.
 */
public final class IgnoringErrorListener implements Response.ErrorListener {

	/**
	 * Failures are dropped without logging or any message to the user.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// error ignored
	}
}
