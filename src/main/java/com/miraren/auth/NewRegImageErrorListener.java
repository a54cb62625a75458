package com.miraren.auth;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.miraren.ActivityLogger;

/**
 * Error side of the registration photo request: the form stays without a photo and the failure
 * is logged.
 */
public final class NewRegImageErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        ActivityLogger.logErrorReport("NewReg photo load error:", error, true);
    }
}
