package app.cache.tasks;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;

import app.network.VolleyManager;

/**
 * Looks up request.cacheKey in the Volley cache on a worker thread. It always ends with exactly
 * one notifyCheckDone call, with the entry or with null.
 */
public class CheckCacheTask implements Runnable {

    public final CacheCheckRequest request;

    public CheckCacheTask(CacheCheckRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        String key = request.cacheKey;
        try {
            // checkFilter catches its own exceptions, so it never stops the lookup.
            request.checkFilter(request, key);

            // Any non-zero maxAgeMs rejects expired entries; the value itself is never compared
            // with the entry's age.
            Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(key);
            // a max age of 0 accepts the cached entry even when it has expired
            if (entry != null && (request.maxAgeMs == 0L || !entry.isExpired())) {
                CacheCheckRequest.notifyCheckDone(request,entry);
                return;
            }
            CacheCheckRequest.notifyCheckDone(request,null);
        } catch (Exception e) {
            // on error -> deliver null so that the caller can fetch fresh
            ActivityLogger.logErrorReport("CheckCacheTask check " +" error :", e, true);
            CacheCheckRequest.notifyCheckDone(request,null);
        }
    }
}
