package com.miraren;

import com.android.volley.Cache;

import app.feed.AppExecutors;
import app.network.VolleyManager;

/**
 * Provides access to the shared Volley response cache.
 */
public final class VolleyCacheHelper {

    /**
     * Returns the cached response entry for the given URL, or null if not cached.
     */
    public static Cache.Entry getCachedEntry(String url) {
        // Entries are keyed by the exact URL string, so any difference in the URL misses the
        // cache.
        return VolleyManager.getInstance().getRequestQueue().getCache().get(url);
    }

    /**
     * Drops the cached response for the key on the io executor, so the next request goes to the
     * network.
     */
    public static void removeEntry(String key) {
        AppExecutors.getInstance().ioExecutor.execute(new RemoveCacheEntryRunnable(key));
    }
}
