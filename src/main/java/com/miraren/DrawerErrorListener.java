/*
 * On any failed drawer Volley request, passes null to CTDrawerActivity.setProfileBitmap for the
 * activity. The error itself is neither inspected nor logged.
 */
package com.miraren;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for the drawer API requests.
 */
public final class DrawerErrorListener implements Response.ErrorListener {

    public final CTDrawerActivity activity;

    public DrawerErrorListener(CTDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CTDrawerActivity.setProfileBitmap(activity, null);
    }
}
