/*
 * Worker-thread read of one Volley cache entry, which is then delivered on the main thread through
 * GetCacheDataRequest.notifyGetDone.
 */
package app.cache.tasks;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;

import app.network.VolleyManager;

public class GetCacheDataTask implements Runnable{
    public final GetCacheDataRequest request;

    public GetCacheDataTask(GetCacheDataRequest request) {
        this.request = request;
    }
    @Override
    public void run() {
        try {
            String key = request.cacheKey;
            boolean createIfNotPresent = request.createIfMissing;
            Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(key);
            // Missing and expired entries are both treated as a miss here, but only to decide
            // whether the file cache lookup under "plfiles" runs.
            if (entry == null || entry.isExpired()) {
                if (createIfNotPresent) {
                    CTFileUtils.getCachedEntry(key, "plfiles");
                }
            }
            // The value passed on is the one read from Volley, so an expired entry still reaches
            // the listener unchanged.
            GetCacheDataRequest.notifyGetDone(request,entry);
        } catch (Exception e) {
            // on error -> deliver null so that the caller can fetch fresh
            ActivityLogger.logErrorReport("GetCacheDataTask check error :", e, true);
            // Any exception, including one from the lookup, becomes a null delivery.
            GetCacheDataRequest.notifyGetDone(request,null);
        }
    }
}
