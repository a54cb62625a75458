/*
 * For a WebViewActivityKT with a pending wish, requests the upcoming-games index only when the
 * wish URL has no entry in the Volley cache. Before fetching at immediate priority it drops any
 * cached copy of the index URL, and it hands the response to a LiveGameListener bound to the same
 * activity. Failures are logged, not thrown.
 */
package com.miraren.imgpicker;

import com.android.volley.Request;
import com.miraren.ActivityLogger;

import app.network.ApiRequest;
import app.network.VolleyManager;

//===================================================================
public final class GameIndexLoader implements Runnable {
    public final WebViewActivityKT activity;

    //============================================
    public GameIndexLoader(WebViewActivityKT activity) {
        this.activity = activity;
    }


    //============================================
    @Override
    public final void run() {
        WebViewActivityKT activity = this.activity;
        try {
            // A pendingWishId of 0 means no wish is pending, so nothing is fetched.
            if (activity.pendingWishId != 0) {
                String key = activity.buildWishUrl();
                // A cached response for the wish URL means that data is already present, so the
                // index request is skipped.
                if ((VolleyManager.getInstance().getRequestQueue().getCache().get(key) == null)) {
                    String indexUrl = WebViewActivityKT.buildUpcomingGamesUrl();
                    // buildUpcomingGamesUrl may return null, and then no request is made.
                    if (indexUrl != null) {
                        try {
                            ApiRequest request = new ApiRequest(indexUrl, new LiveGameListener(activity), 0);
                            // Removing the entry first means the Volley cache cannot answer this
                            // request with a stored copy.
                            VolleyManager.getInstance().getRequestQueue().getCache().remove(request.url);
                            request.fetch("Request Upcoming Games", Request.Priority.IMMEDIATE, 24 * 60, true, false);
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("WebViewActivity loadGameIndexConfig error :", e, true);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity updateGamePlay error :", e, true);
        }
    }
}
