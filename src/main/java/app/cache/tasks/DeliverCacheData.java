/*
 * Runs on the main executor and passes a cache entry, possibly null, to the GetCacheDataRequest
 * listener.
 */
package app.cache.tasks;

import com.android.volley.Cache;

public class DeliverCacheData implements Runnable {
    public final Cache.Entry entry;
    public final GetCacheDataRequest request;


    public DeliverCacheData(GetCacheDataRequest request, Cache.Entry entry) {
        this.request = request;
        this.entry = entry;

    }
    @Override
    public void run() {
        // Unlike DeliverCacheEntry, this has no null check, so listener must be set.
        request.listener.onResult(entry);
    }
}
