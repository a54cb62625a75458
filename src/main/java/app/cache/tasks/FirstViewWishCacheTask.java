package app.cache.tasks;

import android.net.Uri;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import app.network.VolleyManager;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Caches a wish status response under a key built from a URL, with an expiry at midnight. Errors
 * are logged and no listener is notified.
 */
public class FirstViewWishCacheTask implements Runnable {
    public final WishCacheRequest request;
    public final String responseJson;
    public FirstViewWishCacheTask(WishCacheRequest request, String responseJson) {
        this.request = request;
        this.responseJson=responseJson;
    }
    @Override
    public void run() {
        // The constructor's responseJson argument holds the URL; the JSON body comes from
        // request.responseJson.
        String url = responseJson;

        String response = request.responseJson;
        try {
            // Step 1: strip existing query
            String baseUrl = AppUtils.stripQuery(url);

            // Step 2: parse query params
            HashMap<String, String> paramsMap = (HashMap<String, String>) AppUtils.parseQueryParams(Uri.parse(url));

            // Step 3: remove unwanted keys
            paramsMap.remove("WishStatus");
            // Dropping these two params keeps the key the same whatever wish state the URL
            // carried.
            paramsMap.remove("MyWishTimeUtc");

            // Step 4: split baseUrl path and query
            Uri base = Uri.parse(baseUrl);
            String existingQuery = base.getEncodedQuery(); // "foo=bar&baz=qux" or null

            // Uses '&' when the stripped URL still has a query, otherwise starts a query with '?'.
            String separator = existingQuery != null ? "&" : "?";

            // Step 5: build final URL string
            String cacheKey = baseUrl + separator + AppUtils.buildQueryString(paramsMap);
            GetJSONResponseHelper.GetWishStatusSingleResponse wishResponse = (new Gson()).fromJson(response, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
            long ms = AppUtils.getMinutesUntilMidnight();
            // Example: 90 minutes to midnight gives 60 * 1000 * 90 = 5,400,000 ms.
            long newExpiryMs = 60 * 1000L * ms; // minutes to milliseconds
            // nothing is cached when status is 0
            if (wishResponse != null) {
                // A null parse result also writes nothing.
                if (wishResponse.Status == 0) {
                } else {
                    Cache.Entry entry= new Cache.Entry();
                    // set expiry relative to current time
                    long now = System.currentTimeMillis();
                    // ttl and softTtl are absolute times, so now is added to the offset.
                    entry.ttl = entry.softTtl = now + newExpiryMs;
                    entry.serverDate = now; // record server date as now
                    // set response data for Cache.Entry
                    entry.data = response.getBytes("UTF-8");
                    VolleyManager.getInstance().getRequestQueue().getCache().put(cacheKey, entry);

                }
            }
        } catch (Exception e) {
            // on error -> ignore
            ActivityLogger.logErrorReport("UpdateWishCacheTask updateWishCacheForFirstView" +" error:"
                    +(response==null? "":response), e, true);
        }
    }

}
