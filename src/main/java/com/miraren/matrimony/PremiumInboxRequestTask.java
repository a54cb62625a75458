/*
 * Reads the cached response for the premium inbox request on the thread that runs this task, then,
 * on the main executor, copies the cache entry's server date into the owner and starts a
 * high-priority fetch. The cache minutes passed to the fetch run from now until
 * AppUtils.getTomorrowMidnightMillis().
 */
package com.miraren.matrimony;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.VolleyCacheProvider;

import app.feed.AppExecutors;
import app.network.ApiRequest;

public final class PremiumInboxRequestTask implements Runnable {

    public final CTPremiumMatrimony owner;
    public final ApiRequest request;

    public PremiumInboxRequestTask(CTPremiumMatrimony owner, ApiRequest apiRequest) {
        this.owner = owner;
        this.request = apiRequest;
    }

    @Override
    public final void run() {
        // Lookup is keyed by the request URL; a miss gives null, and lastUpdateTime then keeps its
        // previous value.
        final Cache.Entry cacheEntry =
                VolleyCacheProvider.getCache().get(request.url);

        // The owner update and the fetch move to the main executor; only the cache read stays on
        // the current thread.
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (cacheEntry != null) {
                    owner.lastUpdateTime = cacheEntry.serverDate;
                }
                Request.Priority priority = Request.Priority.HIGH;
                long cacheDuration = AppUtils.getTomorrowMidnightMillis();
                // The label passed here names this request in the callbacks, and the third
                // argument is the minutes from now to the computed timestamp.
                request.fetch(
                        "Request Get Premium List Inbox",
                        priority,
                        AppUtils.minutesBetween(System.currentTimeMillis(), cacheDuration),
                        true,
                        false
                );
            }
        });
    }
}
