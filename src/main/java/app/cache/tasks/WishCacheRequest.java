package app.cache.tasks;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.ResultCallback;
import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;
import app.network.ApiRequest;
import app.network.VolleyManager;
import app.wish.WishManager;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Carries one wish status response to write into the Volley cache; the listener is told whether
 * the task finished.
 */
public class WishCacheRequest {
    public ResultCallback listener;
    public String responseJson;
    public long wishId;

    /**
     * gWishClicked is stored as the ResultCallback listener.
     */
    public WishCacheRequest(long wishId, String response, ResultCallback gWishClicked) {
        this.wishId = wishId;
        this.responseJson=response;
        this.listener = gWishClicked;
    }
    public static void notifyWishDone(WishCacheRequest request, Boolean status) {
        try {
            AppExecutors.getInstance().mainExecutor.execute(new DeliverWishStatus(request, status));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("UpdateWishCacheTask onCheckDone error :", e, true);
            return;
        }

    }
    /**
     * Writes the response under the key ApiRequest builds for CacheWishStatusSingle. It returns
     * without writing when the affinity URL is empty, wishes are disabled, or the response is
     * unparsable or null.
     */
    public static void updateWishInfo(WishCacheRequest request, String response) {
        long wishId = request.wishId;
        String affinityUrl;
        try {
            affinityUrl = WishManager.getInstance().getAffinityUrl(wishId);

            // A null affinity URL throws here and is logged like any other lookup failure.
            if(affinityUrl.isEmpty())
                return;

            if(!WishManager.getInstance().wishEnabled)
                return;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("UpdateWishCacheTask updateWishInfo" +" error:", e, true);
            return;
        }

        long newExpiryMs;
        try {
            Gson gson = new Gson();

            GetJSONResponseHelper.GetWishStatusSingleResponse wishResponse =
                    gson.fromJson(response, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
            if(wishResponse==null)
                return;

            // Expiry logic: if status == 0 -> 30 seconds, else one day
            newExpiryMs = wishResponse.Status == 0 ? 30_000L : 24*60*60 * 1000L;
        } catch (Exception e) {
            // unparsable response -> leave the cache untouched
            return;
        }

        try {
            // build cache key through ApiRequest so that lookups match
            java.util.Map<String,String> params = new HashMap<>();
            params.put("f", "CacheWishStatusSingle");
            params.put("WishID", String.valueOf(wishId));
            // In this method cacheReq is used only for its url, the cache key.
            ApiRequest cacheReq = new ApiRequest(affinityUrl, params,null);
            cacheReq.maxRetries=0;
            String cacheKey = cacheReq.url;

            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();

            // An existing entry is reused, so its other fields stay while data, times and
            // serverDate are overwritten.
            Cache.Entry entry = cache.get(cacheKey);
            // create new entry if absent
            if (entry == null) entry = new Cache.Entry();

            // set expiry relative to current time
            long now = System.currentTimeMillis();
            entry.ttl = entry.softTtl = now + newExpiryMs;
            entry.serverDate = now; // record server date as now

            // set response data for Cache.Entry
            entry.data = response.getBytes("UTF-8");
            cache.put(cacheKey, entry);

        } catch (Exception e) {
            // if cache write fails, swallow/log - we don't want to crash
            ActivityLogger.logErrorReport("UpdateWishCacheTask updateWishInfo" +" error:", e, true);
        }

    }
}
