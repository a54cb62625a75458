/*
 * Requests community info from the V1 API through ApiRequest. It sends f=GetCommunityInfo,
 * CommunityID and, when set, Source. A fetch is either asynchronous, with the reply arriving
 * through the NetworkListener methods below, or synchronous, with fetchSync's reply parsed in
 * place. Both paths end in parseCommunityInfoResponse, which decodes the JSON with Gson. For
 * Status 1 it can reset local data first, then hands the result to the callback or returns it.
 * Status 0 or a parse failure removes the URL from Volley's cache and reports null. The plain
 * fields src, resetEnabled, appType and callback must be set before a fetch to affect it.
 */
package com.miraren;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.miraren.model.json.GetJSONResponseHelper.GetCommunityInfoResponse;
import com.miraren.preference.CTPrefManager;
import com.google.gson.Gson;

import java.util.HashMap;

import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.VolleyManager;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.share.RatePromptHelper;

/**
 * Fetches community information with the community info request. The response is parsed and
 * delivered via the {@link CommunityInfoCallback} interface.
 */
public final class CommunityInfoFetcher implements
        NetworkListener {

    /** Callback interface for community info results. */
    public interface CommunityInfoCallback {
        /**
         * Gets null on a network error, on any status other than 1, and when parsing throws; it
         * gets a non-null response only for status 1.
         */
        void onResult(GetCommunityInfoResponse getCommunityInfoResponse);
    }

    public final Context context;
    /**
     * Sent as Source only when non-empty, so the default "" leaves the parameter out.
     */
    public String src = "";
    /**
     * When true, a status-1 response runs resetData before the result is delivered.
     */
    public boolean resetEnabled;
    /**
     * resetData clears nothing unless this equals 431.
     */
    public int appType;
    /**
     * When set, results go here and parseCommunityInfoResponse returns null, even for synchronous
     * fetches.
     */
    public CommunityInfoCallback callback;

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public CommunityInfoFetcher(Context context) {
        this.context = context;
    }

    public CommunityInfoFetcher(Context context, CommunityInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /**
     * Fetches community info for the given CID.
     *
     * @param cid the community ID to query.
     */
    public void requestCommunityInfo(int cid, boolean changeCache) {
        // Asynchronous: the return value is discarded, so a result can only reach the caller
        // through the callback.
        fetchCommunityInfo(
                ConfigManager.getInstance()
                        .config.V1ApiUrl, cid, changeCache, false);
    }

    /** Synchronously fetches community info and returns its share message. */
    public String getShareMessage(int cid) {
        try {
            // Always cached and synchronous. If a callback is set, the parse hands the response to
            // it and returns null, so this method then returns "".
            GetCommunityInfoResponse getCommunityInfoResponse = fetchCommunityInfo(ConfigManager.getInstance().config.V1ApiUrl, cid, true, true);
            return getCommunityInfoResponse != null ? getCommunityInfoResponse.AppendMessage : "";
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommunityInfo getShareMessage error:", e, true);
            return "";
        }
    }

    public GetCommunityInfoResponse fetchCommunityInfo(String url, int cid,
                                                       boolean cache, boolean synch) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetCommunityInfo");
            params.put("CommunityID", String.valueOf(cid));
            if (src.length() != 0) params.put("Source", src);

            ApiRequest request = new ApiRequest(url, params, this);
            // Passed to ApiRequest as the cache duration; it is 0 when caching is off.
            long cacheDuration = cache ? 10080L : 0L;
            String reqName = "Request Community Information";

            if (synch) {
                // A null reply from fetchSync falls through to return null without calling the
                // callback.
                String response = request.fetchSync(reqName, Request.Priority.HIGH, cacheDuration, cache, false);
                if (response != null) {
                    return parseCommunityInfoResponse(response, request.url);
                }
            } else {
                // The reply arrives later at networkReqSuccessListener under this reqName, which
                // must match the string checked there.
                request.fetch(reqName, Request.Priority.HIGH, cacheDuration, cache, false);
            }
        } catch (Exception e) {
            // Any failure while building or sending is logged and gives null; the callback is not
            // called in this case.
            ActivityLogger.logErrorReport("CommunityInfo getCommInfo error:", e, true);
        }
        return null;
    }

    /**
     * Parses the response. Returns it only when the status is 1 and no callback is set;
     * otherwise the result goes to the callback.
     */
    public GetCommunityInfoResponse parseCommunityInfoResponse(String response, String url) {
        // Read once so every branch below reports to the same callback.
        CommunityInfoCallback currentCallback = this.callback;
        try {
            GetCommunityInfoResponse getCommunityInfoResponse = new Gson()
                    .fromJson(response, GetCommunityInfoResponse.class);
            // An empty response makes Gson return null, so reading Status throws and the catch
            // path runs.
            int status = getCommunityInfoResponse.Status;

            // Status 1 is success. Status 0 also evicts the cache entry. Any other value, for
            // example 2, reports null but keeps the cached response.
            if (status != 0) {
                if (status == 1) {
                    if (resetEnabled) resetData(getCommunityInfoResponse);
                    if (currentCallback != null) {
                        currentCallback.onResult(getCommunityInfoResponse);
                        return null;
                    }
                    return getCommunityInfoResponse;
                }
                if (currentCallback != null) currentCallback.onResult(null);
            } else {
                // Evicting the entry keyed by the request URL makes the next cached request for
                // this community go to the network instead of reusing this reply.
                VolleyManager.getInstance().getRequestQueue()
                        .getCache().remove(url);
                if (currentCallback != null) currentCallback.onResult(null);
            }
        } catch (Exception e) {
            // The cache is cleared here too, so a reply that could not be parsed is not served
            // from the cache again.
            VolleyManager.getInstance().getRequestQueue()
                    .getCache().remove(url);
            ActivityLogger.logErrorReport("CommunityInfo parseGetCommunityInfoResponse error:", e, true);
            if (currentCallback != null) currentCallback.onResult(null);
        }
        return null;
    }

    /**
     * Clears all local data of the current community when switching to the community of the
     * response.
     */
    public void resetData(GetCommunityInfoResponse getCommunityInfoResponse) {

        // For any other appType the method returns before anything is deleted.
        if (this.appType != 431) return;

        ProfileRepository profileRepository = ProfileRepository.getInstance();
        // The profile ID, Name and ImageURL are copied before deleteAllTables and saved back after
        // it, so the basic profile survives the wipe.
        ProfileInfo profileInfo = new ProfileInfo();
        profileInfo.ProfileID = profileRepository.getProfileId();
        ProfileInfo currentProfile = profileRepository.profile;
        profileInfo.Name = currentProfile.Name;
        profileInfo.ImageURL = currentProfile.ImageURL;

        AppDatabase instance = AppDatabase.getInstance();
        instance.deleteAllTables();

        ProfileRepository.getInstance().saveProfile(profileInfo);
        ProfileRepository.getInstance().updateBasicProfile(profileInfo);
        ConfigManager.instance = null;
        VVPollApp.setMsgLang("");
        VVPollApp.setBooleanPref("FIRSTRUN", true);
        VVPollApp.setBooleanPref("StopNative", false);
        VVPollApp.setCommName(getCommunityInfoResponse.Name);

        // An empty NativeName is not stored, so the previously stored native name stays.
        if (getCommunityInfoResponse.NativeName.length() != 0) {
            VVPollApp.setCommNativeName(getCommunityInfoResponse.NativeName);
        }

        VVPollApp.instance.getClass();
        VVPollApp.setReferrerCid("");
        VVPollApp.instance.getClass();
        VVPollApp.setReferrerDirectCid("");
        VVPollApp.instance.getClass();
        VVPollApp.setReferrerPath("");
        VVPollApp.instance.getClass();
        VVPollApp.setMyCid(getCommunityInfoResponse.ID);

        VVPollApp.instance.getClass();
        VVPollApp.setStringPref("AdvtID", "");

        RatePromptHelper.resetRatePrefs();
        VVPollApp.instance.getClass();
        VVPollApp.setLongPref(System.currentTimeMillis(), "PrefLastLocalFileSync");
        // The config URL is the response's BasePath with "Config.json" appended; for example
        // "abc/" gives "abc/Config.json".
        VVPollApp.setConfigUrl(getCommunityInfoResponse.BasePath + "Config.json");
        Long zero = 0L;
        // The steps from here on have their own try. A failure is logged and skips the remaining
        // clean-up, but everything above has already been applied.
        try {
            CTFileUtils.removeSearchHistory();
            CTPrefManager cTPrefManager = new CTPrefManager();
            cTPrefManager.setPref(zero, "lastGetMyFeedRun");
            cTPrefManager.setPref(zero, "lastGetOldFeedsRun");
            cTPrefManager.setPref(zero, "lastGetTopChatMessagesRun");
            // The join time is set to now, while the three feed run times above are set back to 0.
            cTPrefManager.setPref(Long.valueOf(System.currentTimeMillis()), "communityJoinTime");
            cTPrefManager.setPref(true, "AutoStartSettingDisplay");

            VVPollApp.setRegReqId(0L);
            VVPollApp.setRegReqStatus("");

            CTFileUtils.clearPreferences(context, "newMsgPref");
            CTFileUtils.clearPreferences(context, "newRegPref");
            CTFileUtils.clearPreferences(context, "AdPref");
            CTFileUtils.clearPreferences(context, "BusinessMainCategoriesPref");
            CTFileUtils.clearPreferences(context, "Organizations1CategoryPref");
            CTFileUtils.clearPreferences(context, "CTNotifications");
            CTFileUtils.clearPreferences(context, "CTConfigurationSettings");
            CTFileUtils.clearPreferences(context, "PremiumCategoryPref");
            CTFileUtils.clearPreferences(context, "PremiumCandidatesPref");
            CTFileUtils.clearPreferences(context, "CTPlay");
            ProfileRepository.getInstance().getClass();
            // The singleton is dropped only after the profile was saved back through it above.
            ProfileRepository.instance = null;
            String firstFileName = CTFileUtils.getFirstFileName(context, "DDCommValues");
            // An empty name means no file was found under "DDCommValues", so there is nothing to
            // delete.
            if (firstFileName.length() != 0) {
                CTFileUtils.deleteInternalFile(context, firstFileName, "DDCommValues");
            }

            VVPollApp.instance.getClass();
            SharedPreferences.Editor edit = VVPollApp.prefs.edit();
            edit.putInt("TransCommID", 0);
            // apply() queues the write instead of committing it before returning.
            edit.apply();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("resetData error:", e, true);
        }
    }

    @Override
    public void networkReqErrorListener(String requestName, int errType) {
        // Errors from other request names are ignored; this request's error always reports null,
        // whatever errType is.
        if ("Request Community Information".equals(requestName)
                && this.callback != null) {
            this.callback.onResult(null);
        }
    }

    @Override
    public void networkReqSuccessListener(final String url, final String requestName, final String response) {

        if ("Request Community Information".equals(requestName)) {
            // The URL is passed on so the parser can evict that cache entry on status 0 or a
            // failed parse.
            parseCommunityInfoResponse(response, url);
        }
    }
}
