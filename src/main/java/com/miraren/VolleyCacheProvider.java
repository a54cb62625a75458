/*
 * Returns the cache of the shared VolleyManager singleton's request queue.
 */
package com.miraren;

import app.network.VolleyManager;
import com.android.volley.Cache;

public final class VolleyCacheProvider {
    public static Cache getCache() {
        return VolleyManager.getInstance().getRequestQueue().getCache();
    }
}
