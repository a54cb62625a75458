/*
 * Shortens the lifetime of a long-lived Volley cache entry by rewriting both ttl and softTtl and
 * putting the entry back under the same key. For example, an entry that expires in 30 minutes is
 * reset to expire 10 minutes from now. An entry with 14 minutes left, or a missing entry, is left
 * untouched. Any Exception thrown along the way is caught and ignored.
 */
package com.miraren.matrimony;

import com.android.volley.Cache;

import app.network.VolleyManager;

/** Caps the expiry of a Volley cache entry at 10 minutes from now, if it still
 *  has at least 15 minutes left. */
public final class ExtendCacheTtlTask implements Runnable {
    public final String cacheKey;

    public ExtendCacheTtlTask(String key) {
        cacheKey = key;
    }

    @Override
    public final void run() {
        try {
            Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(cacheKey);
            if (entry != null) {
                long currentTimeMillis = System.currentTimeMillis();
                long remainingTTL = entry.ttl - currentTimeMillis;
                if (remainingTTL >= 15 * 60 * 1000L) {
                    long newTtl = currentTimeMillis + 10 * 60 * 1000L;
                    synchronized (this) {
                        entry.softTtl = newTtl;
                        entry.ttl = newTtl;
                        VolleyManager.getInstance().getRequestQueue().getCache().put(cacheKey, entry);
                    }
                }
            }
        } catch (Exception ignore) {}
    }
}
