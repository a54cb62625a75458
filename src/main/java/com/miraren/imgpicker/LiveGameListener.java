package com.miraren.imgpicker;

import com.android.volley.Cache;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;

import app.model.ConfigManager;
import app.model.Wish;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.play.ui.StreamInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * After a successful network request, finds the first cached game that is live now and requests
 * its wish.
 */
public final class LiveGameListener implements NetworkListener {
    public final WebViewActivityKT activity;

    public LiveGameListener(WebViewActivityKT webViewActivityKT) {
        this.activity = webViewActivityKT;
    }

    @Override
    public void networkReqErrorListener(String requestTag, int statusCode) {
        requestTag.getClass();
    }

    @Override
    public void networkReqSuccessListener(String requestTag, String webviewSource, String url) {
        requestTag.getClass();
        webviewSource.getClass();
        url.getClass();
        StreamInfo streamInfo = null;
        try {
            // Runs only for logged-in members and reads only the cached index response. With no
            // index URL or no cache entry, nothing happens.
            if (AppUtils.isMemberLoggedIn()) {
                String indexUrl = WebViewActivityKT.buildUpcomingGamesUrl();
                if (indexUrl != null) {
                    ApiRequest apiRequest = new ApiRequest(indexUrl, null, 0);
                    Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(apiRequest.url);
                    if (entry != null) {
                        byte[] bArr = entry.data;
                        bArr.getClass();
                        // Any JSON error or missing field falls into the catch, and then no wish
                        // is requested.
                        JSONArray jSONArray = new JSONObject(new String(bArr, kotlin.text.Charsets.UTF_8)).getJSONArray("Games");
                        int length = jSONArray.length();
                        for (int i2 = 0; i2 < length; i2++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i2);
                            String string = jSONObject.getString("TargetCommunityIDs");
                            string.getClass();
                            // An empty TargetCommunityIDs applies to every community. Otherwise
                            // the string is checked against the current CommunityID.
                            if (string.length() != 0) {
                                String string2 = jSONObject.getString("TargetCommunityIDs");
                                string2.getClass();
                                if (!Arrays.asList(string2.split("\\D+")).contains(String.valueOf(ConfigManager.getInstance().config.CommunityID))) {
                                    continue;
                                }
                            }
                            String string3 = jSONObject.getString("TargetLang");
                            string3.getClass();
                            // The same rule applies to TargetLang, checked against the default
                            // language.
                            if (string3.length() != 0) {
                                String string4 = jSONObject.getString("TargetLang");
                                string4.getClass();
                                if (!kotlin.text.StringsKt.contains(string4, ConfigManager.getInstance().config.DefaultLanguage.toString(), false)) {
                                    continue;
                                }
                            }
                            // Times are parsed as UTC in this pattern. A game is live when start
                            // <= now <= stop, with both ends inclusive.
                            long parseDateToMillis = AppUtils.parseDateToMillis(jSONObject.getString("StartTime"), "yyyy-MM-dd'T'HH:mm:ss", "UTC");
                            long parseDateToMillis2 = AppUtils.parseDateToMillis(jSONObject.getString("StopTime"), "yyyy-MM-dd'T'HH:mm:ss", "UTC");
                            long currentTimeMillis = System.currentTimeMillis();
                            if (parseDateToMillis <= currentTimeMillis && currentTimeMillis <= parseDateToMillis2) {
                                StreamInfo streamInfo2 = new StreamInfo();
                                jSONObject.getInt("GameID");
                                streamInfo2.durationMs = jSONObject.getLong("PCW");
                                streamInfo2.title = jSONObject.getString("GameTemplateUrl");
                                streamInfo2.url = jSONObject.getString("TopBannerUrl");
                                streamInfo2.imageUrl = jSONObject.getString("TitleEng");
                                streamInfo2.shareUrl = jSONObject.getString("TitleGuj");
                                streamInfo = streamInfo2;
                                // Only the first live game in the array is used.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception exc) {
            ActivityLogger.logErrorReport("WebViewActivity getLiveGame error:", exc, true);
        }
        if (streamInfo != null) {
            long j = streamInfo.durationMs;
            WebViewActivityKT webViewActivityKT = this.activity;
            // The PCW value becomes pendingWishId even when it is 0. A value of 0 skips the wish
            // request.
            webViewActivityKT.pendingWishId = j;
            if (j != 0) {
                String buildWishUrl = webViewActivityKT.buildWishUrl();
                try {
                    Wish wish = new Wish();
                    wish.setID(webViewActivityKT.pendingWishId);
                    wish.setParseGiveWishResponse(false);
                    // The listener caches the wish response under the URL from buildWishUrl.
                    wish.setWishListener(new WishResponseListener(webViewActivityKT, buildWishUrl));
                    wish.giveWish();
                } catch (Exception exc2) {
                    ActivityLogger.logErrorReport("WebViewActivity giveGameWish error :", exc2, true);
                }
            }
        }
    }
}
