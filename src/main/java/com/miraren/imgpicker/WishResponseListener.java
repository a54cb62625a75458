/*
 * Handles the outcome of the wish request sent from the web view screen. A successful reply is
 * written into the Volley cache under the wish URL given at construction, not the request URL, so
 * later cache reads by that URL find it. A failed request restarts the activity's game update task
 * after a delay.
 */
package com.miraren.imgpicker;

import android.os.Handler;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;

import app.model.Wish;
import app.network.VolleyManager;

import java.nio.charset.Charset;

/**
 * Caches a wish response under wishUrl. On failure it reschedules the game refresh.
 */
public final class WishResponseListener implements Wish.WishListener {
    public final String wishUrl;
    public final WebViewActivityKT activity;

    public WishResponseListener(WebViewActivityKT webViewActivityKT, String wishUrl) {
        this.wishUrl = wishUrl;
        this.activity = webViewActivityKT;
    }

    @Override
    public void onWishRequestSuccess(Wish wish, final String reqUrl, final String reqName, final String response) {
        // Each of these throws NullPointerException on null before the try, so a null argument is
        // not logged.
        reqUrl.getClass();
        reqName.getClass();
        response.getClass();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Cache.Entry entry = new Cache.Entry();
            // The entry expires 86,400,000 ms (24 hours) after now; for example, one written at
            // 1,000 ms expires at 86,401,000 ms. Because softTtl equals ttl, the entry does not
            // need a refresh before it expires.
            entry.ttl = 86400000 + currentTimeMillis;
            entry.softTtl = entry.ttl;
            entry.serverDate = currentTimeMillis;
            Charset charset = Charset.forName("UTF-8");
            charset.getClass();
            byte[] bytes = response.getBytes(charset);
            bytes.getClass();
            entry.data = bytes;
            VolleyManager.getInstance().getRequestQueue().getCache().put(this.wishUrl, entry);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity updateGamePlay wishReqSuccessListener error :", e, true);
        }
    }

    @Override
    public void onWishRequestFailed(final Wish wish, final String reqUrl, final int errorCode) {
        reqUrl.getClass();
        final WebViewActivityKT webViewActivityKT = this.activity;
        Runnable gameIndexLoader = webViewActivityKT.gameUpdateTask;
        Handler handler = webViewActivityKT.handler;
        try {
            // Removing the task before posting leaves at most one pending run, so repeated
            // failures do not stack; the task runs 30,000 ms later.
            handler.removeCallbacks(gameIndexLoader);
            handler.postDelayed(gameIndexLoader, 30000);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity updateGamePlayAfterDelay error :", e, true);
        }
    }
}
