/*
 * Sends one RecordEvent call for a wish and action, at most once a day for each pair. A preference
 * keyed "wishId_actionId" holds the start-of-day time of the last send. The request goes to the
 * wish's affinity URL with FeedEventRecorder as its listener, and any exception is logged.
 */
package com.miraren;

import com.android.volley.Request;

import java.util.Calendar;
import java.util.HashMap;

import app.network.ApiRequest;
import app.wish.WishManager;

public final class RecordFeedEventTask implements Runnable {
    public final FeedEventRecorder listener;
    public final long wishId;
    public final int actionId;
    public RecordFeedEventTask (FeedEventRecorder listener, long wishId,int actionId) {
        this.listener = listener;
        this.wishId = wishId;
        this.actionId = actionId;
    }
    @Override
    public void run() {
        FeedEventRecorder eventRecorder= listener;
        long wishId = this.wishId;
        int actionId = this.actionId;
        try {
            String KEY = wishId + "_" + actionId;
            // Example: wish 42 with action 3 uses key "42_3". If that key already holds today's
            // start-of-day time, nothing is sent until the day changes.
            if (VVPollApp.getLongPref(KEY) != AppUtils.getStartOfDayMillis(Calendar.getInstance())) {
                String venderId = WishManager.getInstance().getAffinityUrl(wishId);
                // With no URL or with wishes disabled, neither a request nor a stamp is made, so a
                // later run on the same day tries again.
                if (!venderId.isEmpty() && WishManager.getInstance().wishEnabled) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("f", "RecordEvent");
                    params.put("WishID", String.valueOf(wishId));
                    params.put("ActionId", String.valueOf(actionId));
                    ApiRequest request = new ApiRequest(venderId, params, eventRecorder);
                    request.maxRetries = 1;
                    request.fetch("Request record event " + actionId, Request.Priority.NORMAL, 0L, false, false);
                    // The stamp is written as soon as fetch returns, without waiting for the
                    // listener, so a request that later fails is not sent again that day.
                    VVPollApp.setLongPref(AppUtils.getStartOfDayMillis(Calendar.getInstance()), KEY);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTAnalyticsAPI recordFeedEvent error :", e, true);
        }
    }
}
