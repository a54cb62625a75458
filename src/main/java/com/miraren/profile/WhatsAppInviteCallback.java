/*
 * Volley error listener that ignores the error, so a failure changes no state.
 */
package com.miraren.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class WhatsAppInviteCallback implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
