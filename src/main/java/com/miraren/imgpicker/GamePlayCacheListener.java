/*
 * Handles the outcome of a wish request made for the web-view activity. A success stores the
 * response text in the shared Volley cache under the key given at construction. A failure
 * reschedules the activity's update task to run again after thirty seconds. Both paths catch any
 * exception and report it, so nothing is thrown back to the caller.
 */
package com.miraren.imgpicker;

import android.os.Handler;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;

import app.model.Wish;
import app.network.VolleyManager;

public final class GamePlayCacheListener implements Wish.WishListener  {
    private final WebViewActivityKT activity;
    private final String cacheKey;

    @Override
    public final void onWishRequestFailed(Wish wish, String reqUrl, int errorCode) {
        try {
            Handler handler = activity.handler;
            Runnable gameUpdateTask = activity.gameUpdateTask;

            if (handler != null) {
                // Any pending run of the task is dropped before posting it again, so each failure
                // leaves one delayed run queued on this handler instead of adding another.
                handler.removeCallbacks(gameUpdateTask);
                handler.postDelayed(gameUpdateTask, 30000);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebViewActivityKT updateGamePlayAfterDelay error :", ex, true);
        }
    }

    @Override
    public final void onWishRequestSuccess(Wish wish, String reqUrl, String reqName, String response) {
        try {
            long currTimeMillis = System.currentTimeMillis();
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry gPlayCacheEntry = new Cache.Entry();

            // 86400000 ms is 24 hours, so the entry expires one day after it is written. Setting
            // softTtl equal to ttl means the entry never needs a refresh before it expires.
            gPlayCacheEntry.ttl = currTimeMillis + 86400000L;
            gPlayCacheEntry.softTtl = gPlayCacheEntry.ttl;
            gPlayCacheEntry.serverDate = currTimeMillis;
            // The text is stored as UTF-8 bytes; whoever reads this key must decode it the same
            // way.
            gPlayCacheEntry.data = response.getBytes("UTF-8");
            cache.put(cacheKey, gPlayCacheEntry);

        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebViewActivityKT updateGamePlay wishReqSuccessListener error :", ex, true);
        }
    }

    public GamePlayCacheListener(WebViewActivityKT activity, String cacheKey) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }
}
