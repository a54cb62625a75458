/*
 * Main-thread delivery step of CacheCheckRequest.notifyCheckDone: passes the found entry, or null
 * for a miss, to the request's listener.
 */
package app.cache.tasks;

import com.android.volley.Cache;

public class DeliverCacheEntry implements Runnable {

    public final Cache.Entry entry;
    public final CacheCheckRequest request;
    public DeliverCacheEntry(CacheCheckRequest request, Cache.Entry entry) {
        this.request = request;
        this.entry = entry;
    }
    @Override
    public void run() {
        // A request built without a listener is allowed; its result is simply dropped.
        if(request.listener!=null)
            request.listener.onResult(entry);
    }
}
