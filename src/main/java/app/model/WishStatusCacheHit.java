/*
 * Runs on the main executor when a fresh cache entry exists. It rebuilds the status request
 * without FirstView, adding the wish's current status and wish time, and hands the new request to
 * CacheEntryEvictor on the IO executor.
 */
package app.model;

import app.feed.AppExecutors;
import app.network.ApiRequest;

public final class WishStatusCacheHit implements Runnable {
    public final WishStatusFetcher fetcher;

    public WishStatusCacheHit(WishStatusFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        fetcher.params.remove("FirstView");
        fetcher.params.put("WishStatus", String.valueOf(fetcher.wish.Status));
        fetcher.params.put("MyWishTimeUtc", fetcher.wish.WhenWished);

        ApiRequest request = new ApiRequest(fetcher.baseUrl, fetcher.params, fetcher.wish);
        request.maxRetries = 0;
        AppExecutors.getInstance().ioExecutor.execute(new CacheEntryEvictor(this, request));
    }
}
