package com.miraren.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.miraren.ActivityLogger;

/**
 * Error side of the business logo request in EditProfileActivity: the failure is logged and the
 * placeholder already shown stays.
 */
public final class ImageErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        ActivityLogger.logErrorReport("EditProfileActivity business logo load error:", error, true);
    }
}
