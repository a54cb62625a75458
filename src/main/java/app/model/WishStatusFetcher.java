/*
 * Runs on the IO executor and decides how a wish status request proceeds by looking up the request
 * URL in the Volley cache. A missing or expired entry posts WishStatusRequest to the main
 * executor. A fresh entry posts WishStatusCacheHit, which evicts and refetches a request without
 * FirstView. The fields are shared with those runnables, which change params in place.
 */
package app.model;

import com.android.volley.Cache;
import com.miraren.VolleyCacheProvider;
import app.feed.AppExecutors;
import app.network.ApiRequest;

import java.util.LinkedHashMap;

public final class WishStatusFetcher implements Runnable {
    public final Wish wish;
    public final ApiRequest request;
    public final LinkedHashMap<String, String> params;
    public final String baseUrl;

    public WishStatusFetcher(Wish wish, ApiRequest req, LinkedHashMap<String,String> params, String baseUrl) {
        this.wish = wish;
        this.request = req;
        this.params = params;
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        Cache.Entry v2Cache = VolleyCacheProvider.getCache().get(request.url);
        if (v2Cache != null) {
            if (v2Cache.isExpired()) {
                AppExecutors.getInstance().mainExecutor.execute(new WishStatusRequest(this));
            } else {
                AppExecutors.getInstance().mainExecutor.execute(new WishStatusCacheHit(this));
            }
        } else {
            AppExecutors.getInstance().mainExecutor.execute(new WishStatusRequest(this));
        }
    }
}
