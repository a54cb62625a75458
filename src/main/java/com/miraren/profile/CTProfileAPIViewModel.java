/*
 * Loads family and profile data from the V1 API and hands each outcome to the LiveData that
 * matches the request. Callers use getFamilyMembers or getRelationLength, which create their
 * LiveData if needed and send a request; replies come back through the NetworkListener methods
 * below. The caller's request code is the routing key: its prefix picks both the type the JSON is
 * parsed into and which of the five LiveData fields receives the result. A status 0 reply and a
 * reply that fails to parse also remove the Volley cache entry for that response.
 */
package com.miraren.profile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.VolleyCacheHelper;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;

import java.util.HashMap;

public class CTProfileAPIViewModel extends ViewModel implements NetworkListener {
    /**
     * Each field stays null until something assigns it, and a result whose LiveData is still null
     * is dropped without notice. Within this class only the family and relation length fields are
     * created, in their getters; the full profile, contact numbers and basic profile fields must
     * be set from outside before their results can arrive.
     */
    public MutableLiveData<FamilyResponse> familyLiveData, relationLengthLiveData, fullProfileLiveData,
            contactNumbersLiveData, basicProfileLiveData;

    /**
     * Removes the Volley cache entry stored under cacheKey; the work happens on the calling
     * thread.
     */
    public static void runOnWorker(String cacheKey) {
        VolleyCacheHelper.removeEntry(cacheKey);
    }

    /**
     * Routes by request code prefix, tested in order, and wraps the result code, message and value
     * in a FamilyResponse. For example, "Request family 12" reaches familyLiveData. Prefixes are
     * case-sensitive ("Request Basic Profile " is capitalised), and a code that matches none is
     * ignored. MutableLiveData.setValue must run on the main thread, so this method and the other
     * post methods must be called there.
     */
    public final void postResult(int resultCode, String requestCode, String message, String value) {
        if (requestCode.startsWith("Request family ")) {
            if (familyLiveData != null) familyLiveData.setValue(new FamilyResponse(resultCode, requestCode, message, value));
        }
        else if (requestCode.startsWith("Request relationLength ")) {
            if (relationLengthLiveData != null) relationLengthLiveData.setValue(new FamilyResponse(resultCode, requestCode, message, value));
        }
        else if (requestCode.startsWith("Request full profile ")) {
            if (fullProfileLiveData != null) fullProfileLiveData.setValue(new FamilyResponse(resultCode, requestCode, message, value));
        }
        else if (requestCode.startsWith("Request contact numbers ")) {
            if (contactNumbersLiveData != null) contactNumbersLiveData.setValue(new FamilyResponse(resultCode, requestCode, message, value));
        }
        else if (requestCode.startsWith("Request Basic Profile ")) {
            if (basicProfileLiveData != null) basicProfileLiveData.setValue(new FamilyResponse(resultCode, requestCode, message, value));
        }
    }
    /**
     * Uses the same prefix routing as postResult. Here the FamilyResponse carries the exception,
     * the name of the response type that failed and the raw text.
     */
    public final void postException(String requestCode, Exception e, String source, String text) {
        if (requestCode.startsWith("Request family ")) {
            if (familyLiveData != null) familyLiveData.setValue(new FamilyResponse(requestCode, e, source, text));
        }
        else if (requestCode.startsWith("Request relationLength ")) {
            if (relationLengthLiveData != null) relationLengthLiveData.setValue(new FamilyResponse(requestCode, e, source, text));
        }
        else if (requestCode.startsWith("Request full profile ")) {
            if (fullProfileLiveData != null) fullProfileLiveData.setValue(new FamilyResponse(requestCode, e, source, text));
        }
        else if (requestCode.startsWith("Request contact numbers ")) {
            if (contactNumbersLiveData != null) contactNumbersLiveData.setValue(new FamilyResponse(requestCode, e, source, text));
        }
        else if (requestCode.startsWith("Request Basic Profile ")) {
            if (basicProfileLiveData != null) basicProfileLiveData.setValue(new FamilyResponse(requestCode, e, source, text));
        }
    }
    /**
     * Uses the same prefix routing, for a parsed response whose Navigation is keepsame; the
     * FamilyResponse carries the whole response object.
     */
    public final void postKeepSame(Object object, String requestCode) {
        if (requestCode.startsWith("Request family ")) {
            if (familyLiveData != null) familyLiveData.setValue(new FamilyResponse(requestCode, object));
        }
        else if (requestCode.startsWith("Request relationLength ")) {
            if (relationLengthLiveData != null) relationLengthLiveData.setValue(new FamilyResponse(requestCode, object));
        }
        else if (requestCode.startsWith("Request full profile ")) {
            if (fullProfileLiveData != null) fullProfileLiveData.setValue(new FamilyResponse(requestCode, object));
        }
        else if (requestCode.startsWith("Request contact numbers ")) {
            if (contactNumbersLiveData != null) contactNumbersLiveData.setValue(new FamilyResponse(requestCode, object));
        }
        else if (requestCode.startsWith("Request Basic Profile ")) {
            if (basicProfileLiveData != null) basicProfileLiveData.setValue(new FamilyResponse(requestCode, object));
        }
    }

    // API REQUESTS
    public final void requestFamilyMembers(String requestCode, boolean uiBlock,
                                     Request.Priority priority, long profileId) {
        // Builds a GetFamilyMembers call for profileId against the configured V1 URL. When uiBlock
        // is set, the cache entry keyed by the request URL is removed before the fetch. Any
        // exception is logged and swallowed, and then the LiveData receives nothing for this
        // request.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetFamilyMembers");
            params.put("ProfileID", String.valueOf(profileId));
            String url = ConfigManager.getInstance().config.V1ApiUrl;
            ApiRequest rm = new ApiRequest(url, params, this);
            if (uiBlock) {
                runOnWorker(rm.url);
            }
            // The listener methods route on this requestCode, so it has to start with "Request
            // family " for the reply to reach familyLiveData.
            rm.fetch(requestCode, priority, 1440L, true, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTProfileAPIViewModel reqGetFamilyMembers error:", e, true);
        }
    }

    /**
     * Creates familyLiveData on first use, sends the family request and returns the LiveData its
     * result is posted to.
     */
    public final MutableLiveData<FamilyResponse> getFamilyMembers(String requestCode, boolean uiBlock,
                                     Request.Priority priority, long profileId) {
        // The LiveData is created only once. Repeated calls return the same object, so existing
        // observers also receive the results of later requests.
        if (familyLiveData == null) {
            familyLiveData = new MutableLiveData<>();
        }
        requestFamilyMembers(requestCode, uiBlock, priority, profileId);
        return familyLiveData;
    }

    /**
     * Creates relationLengthLiveData on first use, sends the relation length request from
     * myProfileId to profileId and returns the LiveData its result is posted to.
     */
    public final MutableLiveData<FamilyResponse> getRelationLength(long myProfileId, String requestCode, long profileId,
                                     boolean uiBlock, Request.Priority priority) {
        if (relationLengthLiveData == null) {
            relationLengthLiveData = new MutableLiveData<>();
        }
        // Handles errors the same way as requestFamilyMembers: on an exception the LiveData is
        // still returned, but nothing is posted to it. For the reply to reach
        // relationLengthLiveData, the requestCode has to start with "Request relationLength ".
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetRelationLength");
            params.put("FromProfileID", String.valueOf(myProfileId));
            params.put("ToProfileID", String.valueOf(profileId));
            String url = ConfigManager.getInstance().config.V1ApiUrl;
            ApiRequest rm = new ApiRequest(url, params, this);
            if (uiBlock) {
                runOnWorker(rm.url);
            }
            rm.fetch(requestCode, priority, 1440L, true, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTProfileAPIViewModel reqGetRelationLength error:", e, true);
        }
        return relationLengthLiveData;
    }

    // API RESPONSES
    @Override public final void networkReqErrorListener(String requestCode, int error) {
        // Posts the network error code with an empty message and value, routed by request code in
        // the same way as success results.
        postResult(error, requestCode, "", "");
    }
    @Override public final void networkReqSuccessListener(String cacheKey, String requestCode,
                                                    String jsonResponse) {
        // Each branch parses the JSON into the type for its prefix and then maps Status. Status 0
        // removes the cache entry and posts code 11 with the server's Message and Navigation.
        // Status 1 with Navigation "keepsame", in any letter case, posts the parsed object through
        // postKeepSame. Status 1 with any other Navigation, and any other status, posts 11 with
        // empty strings.
        if (requestCode.startsWith("Request family ")) {
            try {
                GetJSONResponseHelper.GetFamilyMembersResponse response = new Gson()
                        .fromJson(jsonResponse, GetJSONResponseHelper.GetFamilyMembersResponse.class);
                switch (response.Status) {
                    case 0:
                        runOnWorker(cacheKey);
                        postResult(11, requestCode, response.Message,
                                response.Navigation);
                        break;
                    case 1:
                        // For example, Status 1 with Navigation "KeepSame" lowercases to
                        // "keepsame" and the response is posted as it is. A null Navigation throws
                        // here and is handled by the catch below.
                        if ("keepsame".equals(response.Navigation.toLowerCase())) {
                            postKeepSame(response, requestCode);
                        } else {
                            postResult(11, requestCode, "", "");
                        }
                        break;
                    default:
                        postResult(11, requestCode, "", "");
                        break;
                }
            }
            catch (Exception e) {
                // A parse failure, or a null read from the parsed response, ends here. The cached
                // copy is removed and the observer gets code 11 with empty strings, the same as
                // for an unknown status.
                runOnWorker(cacheKey);
                postResult(11, requestCode, "", "");
            }
        }
        else if (requestCode.startsWith("Request relationLength ")) {
            try {
                GetJSONResponseHelper.GetRelationLengthResponse response = new Gson()
                        .fromJson(jsonResponse, GetJSONResponseHelper.GetRelationLengthResponse.class);
                switch (response.Status) {
                    case 0:
                        runOnWorker(cacheKey);
                        postResult(11, requestCode, response.Message,
                                response.Navigation);
                        break;
                    case 1:
                        if ("keepsame".equals(response.Navigation.toLowerCase())) {
                            postKeepSame(response, requestCode);
                        } else {
                            postResult(11, requestCode, "", "");
                        }
                        break;
                    default:
                        postResult(11, requestCode, "", "");
                        break;
                }
            }
            catch (Exception e) {
                runOnWorker(cacheKey);
                postResult(11, requestCode, "", "");
            }
        }
        else if (requestCode.startsWith("Request full profile ")) {
            try {
                GetJSONResponseHelper.GetFullProfileResponse response = new Gson()
                        .fromJson(jsonResponse, GetJSONResponseHelper.GetFullProfileResponse.class);
                switch (response.Status) {
                    case 0:
                        runOnWorker(cacheKey);
                        postResult(11, requestCode, response.Message,
                                response.Navigation);
                        break;
                    case 1:
                        if ("keepsame".equals(response.Navigation.toLowerCase())) {
                            postKeepSame(response, requestCode);
                        } else {
                            postResult(11, requestCode, "", "");
                        }
                        break;
                    default:
                        postResult(11, requestCode, "", "");
                        break;
                }
            }
            catch (Exception e) {
                runOnWorker(cacheKey);
                // Unlike the family and relation length branches, the full profile, contact
                // numbers and basic profile branches report a failure through postException, with
                // the response type name and the raw JSON.
                postException(requestCode, e, "GetFullProfileResponse", jsonResponse);
            }
        }
        else if (requestCode.startsWith("Request contact numbers ")) {
            try {
                GetJSONResponseHelper.GetContactNumbersResponse response = new Gson()
                        .fromJson(jsonResponse, GetJSONResponseHelper.GetContactNumbersResponse.class);
                switch (response.Status) {
                    case 0:
                        runOnWorker(cacheKey);
                        postResult(11, requestCode, response.Message,
                                response.Navigation);
                        break;
                    case 1:
                        if ("keepsame".equals(response.Navigation.toLowerCase())) {
                            postKeepSame(response, requestCode);
                        } else {
                            postResult(11, requestCode, "", "");
                        }
                        break;
                    default:
                        postResult(11, requestCode, "", "");
                        break;
                }
            }
            catch (Exception e) {
                runOnWorker(cacheKey);
                postException(requestCode, e, "GetContactNumbersResponse", jsonResponse);
            }
        }
        else if (requestCode.startsWith("Request Basic Profile ")) {
            try {
                GetJSONResponseHelper.GetBasicProfileResponse response = new Gson()
                        .fromJson(jsonResponse, GetJSONResponseHelper.GetBasicProfileResponse.class);
                switch (response.Status) {
                    case 0:
                        runOnWorker(cacheKey);
                        postResult(11, requestCode, response.Message,
                                response.Navigation);
                        break;
                    case 1:
                        if ("keepsame".equals(response.Navigation.toLowerCase())) {
                            postKeepSame(response, requestCode);
                        } else {
                            postResult(11, requestCode, "", "");
                        }
                        break;
                    default:
                        postResult(11, requestCode, "", "");
                        break;
                }
            }
            catch (Exception e) {
                runOnWorker(cacheKey);
                postException(requestCode, e, "GetBasicProfileResponse", jsonResponse);
            }
        }
    }
}
