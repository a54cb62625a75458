/*
 * Handles a successful network reply by looking in the Volley cache for the upcoming-games list
 * and picking the first game that is live now and targets this member's community and language. If
 * that game has a nonzero "PCW" value, the value is stored on the activity as pendingWishId and a
 * wish is sent for it, with WishResponseListener caching the reply under the activity's wish URL.
 * The reply text passed to this listener is not read; only the cached games data is used. Failed
 * requests do nothing past a null check, and parse errors are only logged.
 */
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

public final class LiveGameListener implements NetworkListener {
    public final WebViewActivityKT activity;

    public LiveGameListener(WebViewActivityKT webViewActivityKT) {
        this.activity = webViewActivityKT;
    }

    @Override
    public void networkReqErrorListener(String requestTag, int statusCode) {
        // Throws NullPointerException when requestTag is null; otherwise a failed request is
        // ignored.
        requestTag.getClass();
    }

    @Override
    public void networkReqSuccessListener(String requestTag, String webviewSource, String url) {
        requestTag.getClass();
        webviewSource.getClass();
        url.getClass();
        StreamInfo streamInfo = null;
        try {
            // Members who are not logged in get no game lookup and no wish.
            if (AppUtils.isMemberLoggedIn()) {
                String indexUrl = WebViewActivityKT.buildUpcomingGamesUrl();
                if (indexUrl != null) {
                    ApiRequest apiRequest = new ApiRequest(indexUrl, null, 0);
                    // The cache is read directly by URL, so data is found only if an entry for
                    // that URL is already cached; a miss leaves streamInfo null.
                    Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(apiRequest.url);
                    if (entry != null) {
                        byte[] bArr = entry.data;
                        bArr.getClass();
                        // The cached bytes are decoded as UTF-8 JSON; a missing "Games" array
                        // throws and ends in the catch below.
                        JSONArray jSONArray = new JSONObject(new String(bArr, kotlin.text.Charsets.UTF_8)).getJSONArray("Games");
                        int length = jSONArray.length();
                        for (int i2 = 0; i2 < length; i2++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i2);
                            String communityFilter = jSONObject.getString("TargetCommunityIDs");
                            communityFilter.getClass();
                            // An empty TargetCommunityIDs accepts every community; otherwise the
                            // IDs are split on runs of non-digits and must include this
                            // CommunityID. For example, "12, 45;7" splits into 12, 45 and 7, so
                            // CommunityID 45 matches and 4 does not.
                            if (communityFilter.length() != 0) {
                                String communityIds = jSONObject.getString("TargetCommunityIDs");
                                communityIds.getClass();
                                if (!Arrays.asList(communityIds.split("\\D+")).contains(String.valueOf(ConfigManager.getInstance().config.CommunityID))) {
                                    continue;
                                }
                            }
                            String langFilter = jSONObject.getString("TargetLang");
                            langFilter.getClass();
                            // An empty TargetLang accepts every language; otherwise the default
                            // language's string must appear as a case-sensitive substring, so
                            // "en,gu" accepts "gu".
                            if (langFilter.length() != 0) {
                                String langs = jSONObject.getString("TargetLang");
                                langs.getClass();
                                if (!kotlin.text.StringsKt.contains(langs, ConfigManager.getInstance().config.DefaultLanguage.toString(), false)) {
                                    continue;
                                }
                            }
                            // Both times are parsed as UTC with the given pattern, and a game is
                            // live when start ≤ now ≤ stop, with both ends included.
                            long startMillis = AppUtils.parseDateToMillis(jSONObject.getString("StartTime"), "yyyy-MM-dd'T'HH:mm:ss", "UTC");
                            long stopMillis = AppUtils.parseDateToMillis(jSONObject.getString("StopTime"), "yyyy-MM-dd'T'HH:mm:ss", "UTC");
                            long currentTimeMillis = System.currentTimeMillis();
                            if (startMillis <= currentTimeMillis && currentTimeMillis <= stopMillis) {
                                // The first live game wins, and the break means later matching
                                // games are never checked.
                                StreamInfo liveGame = new StreamInfo();
                                jSONObject.getInt("GameID");
                                liveGame.durationMs = jSONObject.getLong("PCW");
                                liveGame.title = jSONObject.getString("GameTemplateUrl");
                                liveGame.url = jSONObject.getString("TopBannerUrl");
                                liveGame.imageUrl = jSONObject.getString("TitleEng");
                                liveGame.shareUrl = jSONObject.getString("TitleGuj");
                                streamInfo = liveGame;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception exc) {
            // Any parse or cache error is logged, and streamInfo stays null, so no wish is sent.
            ActivityLogger.logErrorReport("WebViewActivity getLiveGame error:", exc, true);
        }
        if (streamInfo != null) {
            long j = streamInfo.durationMs;
            WebViewActivityKT webViewActivityKT = this.activity;
            webViewActivityKT.pendingWishId = j;
            // A value of zero sends no wish, though pendingWishId is still set to zero.
            if (j != 0) {
                // The wish URL is built before the request, so the listener can store the reply
                // under that key.
                String buildWishUrl = webViewActivityKT.buildWishUrl();
                try {
                    Wish wish = new Wish();
                    wish.setID(webViewActivityKT.pendingWishId);
                    wish.setParseGiveWishResponse(false);
                    wish.setWishListener(new WishResponseListener(webViewActivityKT, buildWishUrl));
                    wish.giveWish();
                } catch (Exception exc) {
                    ActivityLogger.logErrorReport("WebViewActivity giveGameWish error :", exc, true);
                }
            }
        }
    }
}
