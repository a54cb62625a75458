/*
 * Holds a cache read: the key, whether to consult the file cache on a miss, and the page listener.
 * GetCacheDataTask fills the result on a worker thread and calls notifyGetDone, which hands it to
 * DeliverCacheData on the main executor.
 */
package app.cache.tasks;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.widget.PageLoadCallback;

import app.feed.AppExecutors;

public class GetCacheDataRequest {


    public PageLoadCallback listener;
    public String cacheKey;
    /**
     * Only read when the Volley entry is missing or expired.
     */
    public boolean createIfMissing;
    /**
     * If scheduling fails, the error is logged and the listener is never called.
     */
    public static void notifyGetDone(GetCacheDataRequest request, Cache.Entry entry) {
        try {
            AppExecutors.getInstance().mainExecutor.execute(new DeliverCacheData(request, entry));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("GetCacheDataTask onCheckDone error :", e, true);
            return;
        }

    }
}
