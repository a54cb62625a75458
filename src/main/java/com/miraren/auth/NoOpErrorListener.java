/*
 * Volley error listener that ignores every error it receives.
 */
package com.miraren.auth;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError){
    }
}
