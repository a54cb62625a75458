/*
 * Parses a premium list JSON response for a CTPremiumMatrimony and decides what to keep. Status 0
 * drops the cache entry and posts an API error dialog to the main executor. Status 1 with keepsame
 * saves the categories only when the Volley cache entry is newer than the last update, then
 * refreshes candidates. Any exception drops the cache entry and refreshes candidates with false.
 */
package com.miraren.matrimony;

import app.feed.AppExecutors;
import app.network.VolleyManager;
import com.android.volley.Cache;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

/*
 * PremiumResponseTask
 * Worker task to handle premium list network response.
 */
public final class PremiumResponseTask implements Runnable {
    public final CTPremiumMatrimony activity;
    public final String json;
    public final String cacheKey;

    // PremiumResponseTask constructor
    public PremiumResponseTask(CTPremiumMatrimony activity, String json, String cacheKey) {
        this.activity = activity;
        this.json = json;
        this.cacheKey = cacheKey;
    } // PremiumResponseTask constructor

    // run
    // Parse response and update categories or drop the cached entry.
    @Override
    public final void run() {
        String cache = cacheKey;
        CTPremiumMatrimony current = activity;
        try {
            GetJSONResponseHelper.GetPremiumListResponse response =
                    new Gson().fromJson(json, GetJSONResponseHelper.GetPremiumListResponse.class);

            // Status values other than 0 and 1 do nothing.
            switch (response.Status) {
                case 0:
                    CTPremiumMatrimony.removeCacheEntry(cache);
                    AppExecutors.getInstance().mainExecutor.execute(
                            new ApiErrorDialogRunnable(current.context, response.Message, response.Navigation));
                    break;
                case 1:
                    // A null Navigation throws here and is handled by the catch.
                    if ("keepsame".equals(response.Navigation.toLowerCase())) {
                        Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(cache);
                        boolean refreshed = entry != null;
                        // Example: serverDate 1000 with lastUpdateTime 900 saves the categories.
                        // Equal values or a missing cache entry skip the save, but candidates are
                        // still refreshed with true.
                        if (refreshed && entry.serverDate > current.lastUpdateTime) {
                            if (response.Categories != null) {
                                current.saveCategories(response.Categories);
                            }
                        }
                        CTPremiumMatrimony.refreshCandidates(current, true);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception, whether from an unparseable body or from a null field read above,
            // removes the cache entry and reports failure through refreshCandidates with false.
            CTPremiumMatrimony.removeCacheEntry(cache);
            CTPremiumMatrimony.refreshCandidates(current, false);
        }
    } // run
} // PremiumResponseTask
