/*
 * Looks up the premium list request's cached response on the thread running this task, then
 * switches to the main executor to store that entry's server date on the owner and issue a
 * high-priority fetch. The fetch's minute argument spans from now to
 * AppUtils.getTomorrowMidnightMillis().
 */
package com.miraren.matrimony;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.VolleyCacheProvider;

import app.feed.AppExecutors;
import app.network.ApiRequest;

public final class PremiumListRequestTask implements Runnable {

    public final CTPremiumMatrimony owner;
    public final ApiRequest request;

    public PremiumListRequestTask(CTPremiumMatrimony owner, ApiRequest apiRequest) {
        this.owner = owner;
        this.request = apiRequest;
    }

    @Override
    public final void run() {
        // The cache key is request.url; with no entry cached, owner.lastUpdateTime is left
        // unchanged.
        final Cache.Entry cacheEntry =
                VolleyCacheProvider.getCache().get(request.url);

        // Only the owner field write and the fetch run on the main executor.
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (cacheEntry != null) {
                    owner.lastUpdateTime = cacheEntry.serverDate;
                }
                Request.Priority priority = Request.Priority.HIGH;
                long cacheDuration = AppUtils.getTomorrowMidnightMillis();
                // Labelled "Request Get Premium List", with the minutes from the current time to
                // the computed timestamp as the third argument.
                request.fetch(
                        "Request Get Premium List",
                        priority,
                        AppUtils.minutesBetween(System.currentTimeMillis(), cacheDuration),
                        true,
                        false
                );
            }
        });
    }
}
