/*
 * Parses a premium list inbox JSON string with Gson and applies the result to a CTPremiumMatrimony
 * activity. Status 0 drops the cache entry for cacheKey and posts an API error dialog to the main
 * executor. Status 1 with navigation keepsame saves the parsed candidates only when the cached
 * entry is newer than the activity's lastUpdateTime, then refreshes with true. Any exception,
 * including a parse failure, drops the cache entry and refreshes with false.
 */
package com.miraren.matrimony;

import android.content.Context;

import com.android.volley.Cache;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.network.VolleyManager;
import app.feed.AppExecutors;

public final class PremiumListInboxParser implements Runnable {

    public final CTPremiumMatrimony activity;
    public final String json;
    public final String cacheKey;

    public PremiumListInboxParser(
            CTPremiumMatrimony activity,
            String json,
            String cacheKey
    ) {
        this.activity = activity;
        this.json = json;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty string, so reading response.Status would then throw
            // and end in the catch block.
            var response = gson.fromJson(json, GetJSONResponseHelper.GetPremiumListInboxResponse.class);

            // Status values other than 0 and 1 do nothing.
            switch (response.Status) {
                case 0:
                    CTPremiumMatrimony.removeCacheEntry(cacheKey);
                    Context context = activity.context;
                    String message = response.Message;
                    String target = response.Navigation;
                    AppExecutors pool = AppExecutors.getInstance();
                    Executor executor = pool.mainExecutor;
                    ApiErrorDialogRunnable task = new ApiErrorDialogRunnable(context, message, target);
                    executor.execute(task);
                    break;

                case 1:
                    String navigation = response.Navigation;
                    // A null Navigation throws here and is handled by the catch block.
                    navigation = navigation.toLowerCase();

                    if ("keepsame".equals(navigation)) {
                        CTPremiumMatrimony owner = activity;

                        Cache.Entry entry = VolleyManager.getInstance()
                                .getRequestQueue()
                                .getCache()
                                .get(cacheKey);

                        // only newer cached data replaces the shown candidates
                        boolean catalog;
                        // Example: serverDate 2000 with lastUpdateTime 1500 saves the candidates;
                        // equal values or a missing entry skip the save, but refreshCandidates
                        // still runs.
                        if (Objects.nonNull(entry)
                                && entry.serverDate > owner.lastUpdateTime) {
                            catalog = true;
                        } else {
                            catalog = false;
                        }

                        if (catalog) {
                            ArrayList<GetJSONResponseHelper.PremiumCandidate> candidates = response.Candidates;
                            if (candidates != null) {
                                CTPremiumMatrimony receiver = activity;
                                receiver.saveCandidates(candidates);
                            }
                        }

                        CTPremiumMatrimony.refreshCandidates(activity, true);
                    }
                    break;
            }

        } catch (Exception e) {
            // Failure clears the cached reply for cacheKey and refreshes with false, unlike the
            // true passed on the keepsame path.
            CTPremiumMatrimony.removeCacheEntry(cacheKey);
            CTPremiumMatrimony.refreshCandidates(activity, false);
        }
    }

}
