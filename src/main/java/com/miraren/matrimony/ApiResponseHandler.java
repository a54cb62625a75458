/*
 * Sends a matrimony API request through Volley and turns tagged JSON responses into calls on an
 * ApiResponseListener. loadMainCasteCandidates builds a form request and fetches it under a tag.
 * When a response arrives, networkReqSuccessListener chooses a Gson response type by that tag and
 * checks Status and Navigation before passing the parsed object to apiSuccessListener. Failure
 * paths, including network errors from networkReqErrorListener, end in notifyError, which reaches
 * the listener only when one is set. The showToast flag decides whether a status-0 response also
 * opens an error dialog.
 */
package com.miraren.matrimony;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

public final class ApiResponseHandler implements NetworkListener {
    /**
     * Receives the success and error outcomes; it is null after the no-argument constructor, so
     * outcomes are then dropped.
     */
    public ApiResponseListener listener;
    public Context context;
    /**
     * Only the two-argument constructor sets this to true; after the no-argument constructor it
     * stays false, so status-0 messages show no dialog.
     */
    public boolean showToast;

    public ApiResponseHandler(Context context, ApiResponseListener apiResponseListener) {
        this.showToast = true;
        this.context = context;
        this.listener = apiResponseListener;
    }

    public ApiResponseHandler() {
    }

    /**
     * Forwards the code to apiErrorListener(int), and does nothing when no listener is set.
     */
    public final void notifyError(int forceLogoutCode) {
        ApiResponseListener apiResponseListener = this.listener;
        if (apiResponseListener != null) {
            apiResponseListener.apiErrorListener(forceLogoutCode);
        }
    }

    /**
     * Returns whether a cached response for the request URL existed and had not expired before
     * this fetch; the fetch is issued either way.
     */
    public final boolean loadMainCasteCandidates() {
        boolean cached;
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("f", "GetMainCasteCandidates");
            hashMap.put("Gender", "");
            hashMap.put("YearFrom", "");
            hashMap.put("YearTo", "");
            hashMap.put("InboxScroller", "1");

            ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, hashMap, this);

            // The cache is read before fetch is called, so the result reflects what was stored
            // before this request ran.
            Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(apiRequest.url);
            // This tag is the one networkReqSuccessListener matches to parse the reply as
            // GetMainCasteCandidatesResponse.
            apiRequest.fetch(
                    "Request XMat Main Caste Candidates", Request.Priority.IMMEDIATE,
                    AppUtils.getMinutesUntilMidnight(), true, false);

            // A missing entry, or one past its expiry, gives false.
            cached = entry != null && !entry.isExpired();
            return cached;
        } catch (Exception e) {
            // Any exception while building or queuing the request is logged and reported as code
            // 11, and the method returns false.
            ActivityLogger.logErrorReport("CTMatrimonyAPI reqGetMainCasteCandidates error:", e, true);
            notifyError(11);
            cached = false;
        }
        return cached;
    }

    @Override
    public final void networkReqErrorListener(String requestTag, int errorCode) {
        // The network failure code is passed unchanged to the listener.
        notifyError(errorCode);
    }

    /**
     * requestTag is the tag given to fetch and selects the parser. cacheKey is the Volley cache key of
     * the request.
     */
    @Override
    public final void networkReqSuccessListener(String cacheKey, String requestTag, String response) {
        Context context = this.context;
        boolean showToast = this.showToast;
        ApiResponseListener apiResponseListener = this.listener;

        // Each branch parses the response with Gson into the type for its tag; a tag matched by no
        // branch is ignored and the listener hears nothing.
        if (("Request Premium Profile Views").equals(requestTag)) {
            try {
                GetJSONResponseHelper.GetPremiumProfileViewsResponse getPremiumProfileViewsResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetPremiumProfileViewsResponse.class);
                int status = getPremiumProfileViewsResponse.Status;

                // Status 0 shows the server's Message and Navigation in a dialog when showToast is
                // set, then reports code 11. Any status other than 0 or 1 reports code 11 without
                // a dialog.
                if (status == 0) {
                    String message = getPremiumProfileViewsResponse.Message;
                    String navigation = getPremiumProfileViewsResponse.Navigation;
                    if (showToast) {
                        ApiErrorDialogs.showApiError(context, message, navigation);
                    }
                    notifyError(11);

                } else if (status != 1) {
                    notifyError(11);

                } else if ("keepsame".equals(getPremiumProfileViewsResponse.Navigation.toLowerCase())) {
                    // Status 1 succeeds only when Navigation, lowercased, equals "keepsame":
                    // "KeepSame" passes, any other value reports code 11, and a null Navigation
                    // throws inside the try, which also ends in code 11.
                    if (apiResponseListener != null) {
                        apiResponseListener.apiSuccessListener(getPremiumProfileViewsResponse);
                    }

                } else {
                    notifyError(11);
                }
            } catch (Exception e) {
                // Malformed JSON, or a null field read during the checks, lands here and is
                // reported as code 11.
                notifyError(11);
            }

        } else if (("Request Suggestions").equals(requestTag)
                || ("Request Get Both Selectors").equals(requestTag)
                || ("Request Selectors").equals(requestTag)) {
            try {
                GetJSONResponseHelper.GetSelectorsResponse getSelectorsResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetSelectorsResponse.class);
                int status = getSelectorsResponse.Status;

                if (status == 0) {
                    // In this branch only, a status-0 response is removed from the Volley cache
                    // under cacheKey, so a later request for it goes to the network instead of
                    // reusing this reply.
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);

                    String message = getSelectorsResponse.Message;
                    String navigation = getSelectorsResponse.Navigation;
                    if (showToast) {
                        ApiErrorDialogs.showApiError(context, message, navigation);
                    }
                    notifyError(11);

                } else if (status != 1) {
                    notifyError(11);

                } else if ("keepsame".equals(getSelectorsResponse.Navigation.toLowerCase())) {
                    if (apiResponseListener != null) {
                        apiResponseListener.apiSuccessListener(getSelectorsResponse);
                    }
                } else {
                    notifyError(11);
                }
            } catch (Exception e) {
                // A parse failure also removes the cache entry before reporting code 11.
                VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                notifyError(11);
            }

        } else if (("Request XMat Main Caste Suggestion").equals(requestTag)) {
            try {
                GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse getXMatMainCasteSuggestionResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse.class);
                int status = getXMatMainCasteSuggestionResponse.Status;

                if (status == 0) {
                    String message = getXMatMainCasteSuggestionResponse.Message;
                    String navigation = getXMatMainCasteSuggestionResponse.Navigation;
                    if (showToast) {
                        ApiErrorDialogs.showApiError(context, message, navigation);
                    }
                    notifyError(11);

                } else if (status != 1) {
                    notifyError(11);

                } else if ("keepsame".equals(getXMatMainCasteSuggestionResponse.Navigation.toLowerCase())) {
                    if (apiResponseListener != null) {
                        apiResponseListener.apiSuccessListener(getXMatMainCasteSuggestionResponse);
                    }
                } else {
                    notifyError(11);
                }
            } catch (Exception e) {
                notifyError(11);
            }

        } else if (("Request XMat Main Caste Candidates").equals(requestTag)) {
            try {
                GetJSONResponseHelper.GetMainCasteCandidatesResponse getMainCasteCandidatesResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetMainCasteCandidatesResponse.class);
                int status = getMainCasteCandidatesResponse.Status;

                if (status == 0) {
                    String message = getMainCasteCandidatesResponse.Message;
                    String navigation = getMainCasteCandidatesResponse.Navigation;
                    if (showToast) {
                        ApiErrorDialogs.showApiError(context, message, navigation);
                    }
                    notifyError(11);
                    // After code 11 is reported, an ExtendCacheTtlTask for cacheKey is queued on
                    // the shared I/O executor, so it runs off the calling thread.
                    AppExecutors.getInstance().ioExecutor.execute(new ExtendCacheTtlTask(cacheKey));

                } else if (status != 1) {
                    notifyError(11);

                } else if ("keepsame".equals(getMainCasteCandidatesResponse.Navigation.toLowerCase())) {
                    if (apiResponseListener != null) {
                        apiResponseListener.apiSuccessListener(getMainCasteCandidatesResponse);
                    }
                } else {
                    notifyError(11);
                }
            } catch (Exception e) {
                notifyError(11);
            }
        }
    }
}
