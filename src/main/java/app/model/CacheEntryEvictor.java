/*
 * Runs on the IO executor to drop the cached response for a wish status request. It then posts
 * WishStatusRefresh to the main executor, so the request is fetched again only after the entry is
 * gone.
 */
package app.model;

import com.miraren.VolleyCacheProvider;
import app.feed.AppExecutors;
import app.network.ApiRequest;

public final class CacheEntryEvictor implements Runnable {
    public final WishStatusCacheHit hit;
    public final ApiRequest request;

    public CacheEntryEvictor(WishStatusCacheHit hit, ApiRequest request) {
        this.hit = hit;
        this.request = request;
    }

    @Override
    public void run() {
        VolleyCacheProvider.getCache().remove(request.url);
        AppExecutors.getInstance().mainExecutor.execute(new WishStatusRefresh(this));
    }
}
