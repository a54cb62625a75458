/*
 * Client for the profile calls of the V1 API, bound to one profile id. Request methods build
 * parameter maps and send them through ApiRequest with a tag that usually embeds this profileId.
 * Most replies come back asynchronously to networkReqSuccessListener, which parses the JSON with
 * Gson per tag and reports to the ApiResponseListener. fetchBasicFeedProfile and fetchBasicProfile
 * can instead fetch synchronously and return the parsed result. In every handler a reply counts as
 * success only when Status is 1 and Navigation equals "keepsame" ignoring case, and many failures
 * evict the cached reply.
 */
package com.miraren.profile;

import android.content.Context;

import app.dialog.ApiErrorDialogs;
import com.miraren.ActivityLogger;
import com.miraren.VolleyCacheHelper;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistBundleCreator;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.HashMap;

public final class ProfileApi implements NetworkListener {

    /**
     * Used for message dialogs and generic error reports; null when built with the single-argument
     * constructor.
     */
    public Context context;
    /**
     * May be null. Every callback site checks it, so without a listener replies are parsed and
     * then dropped.
     */
    public ApiResponseListener listener;
    public final long profileId;
    /**
     * Gates showMessage only; cache eviction and listener callbacks happen either way.
     */
    public boolean showMessages;
    /**
     * Used by the feed-profile, relation-length and tree-add-mode requests; the other requests
     * pass a fixed priority.
     */
    public Request.Priority priority = Request.Priority.HIGH;
    /**
     * Set by fetchBasicFeedProfile only on its asynchronous path, and by fetchBasicProfile,
     * requestRelationLength and requestTreeAddMode; the other requests leave it unchanged.
     */
    public String lastRequestTag;

    /**
     * Leaves context and listener null and showMessages false. Results then reach a caller only
     * through the return values of the synchronous fetch methods.
     */
    public ProfileApi(long profileId) {
        this.profileId = profileId;
    }

    public ProfileApi(final Context context, final ApiResponseListener callBack, final long profileId, final boolean showMessages) {
        this.context = context;
        this.listener = callBack;
        this.profileId = profileId;
        this.showMessages = showMessages;
    }

    public static void removeCachedResponse(final String url) {
        VolleyCacheHelper.removeEntry(url);
    }

    /**
     * Returns the URL of a freshly built request without calling fetch on it.
     */
    public final String requestBasicFeedProfile() {
        final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetBasicFeedProfile");
        params.put("ProfileID", String.valueOf(this.profileId));
        final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
        return request.url;
    }

    /**
     * Same as requestBasicFeedProfile but for GetFullProfile; fetch is not called.
     */
    public final String requestFullProfile() {
        final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetFullProfile");
        params.put("ProfileID", String.valueOf(this.profileId));
        final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
        return request.url;
    }

    /**
     * Returns the BFP part only for Status 1 with Navigation "keepsame"; every other outcome
     * returns null. Status 0 evicts the cached reply at url unless the message is "Profile Not
     * Found", so that answer stays cached while other error replies are removed. A parse failure
     * also evicts and shows a generic error.
     */
    public final GetJSONResponseHelper.BasicFeedProfile parseBasicFeedProfile(final String response, final String url) {
        final Context context = this.context;
        try {
            final Gson gson = new Gson();
            final GetJSONResponseHelper.GetBasicFeedProfile result = gson.fromJson(response, GetJSONResponseHelper.GetBasicFeedProfile.class);
            final int status = result.Status;
            switch (status) {
                case 1: {
                    // toLowerCase throws on a null Navigation; that lands in the catch below and
                    // evicts the entry.
                    if ("keepsame".equals(result.Navigation.toLowerCase())) {
                        return result.BFP;
                    }
                    break;
                }
                case 0: {
                    if (!result.Message.equalsIgnoreCase("Profile Not Found")) {
                        removeCachedResponse(url);
                    }
                }
            }
        }
        catch (final Exception e) {
            try {
                removeCachedResponse(url);
                AppUtils.showGenericError(context, response, "parseBasicFeedProfile", e);
            }
            catch (final Exception e2) {
                AppUtils.logThrowable(context, e2);
            }
        }
        return null;
    }

    /**
     * Does nothing unless showMessages was set. Otherwise the message and navigation go to
     * ApiErrorDialogs.showApiError with this instance's context.
     */
    public final void showMessage(final String message, final String navigation) {
        if (!this.showMessages) {
            return;
        }
        ApiErrorDialogs.showApiError(this.context, message, navigation);
    }

    @Override
    public final void networkReqErrorListener(final String reqTag, final int errorCode) {
        final ApiResponseListener listener = this.listener;
        if (listener != null) {
            listener.apiErrorListener(errorCode);
        }
    }

    // Dispatches the response by the tag the request was sent with.
    @Override
    public final void networkReqSuccessListener(final String url, final String reqTag, final String response) {
        final long profileId = this.profileId;
        // Tags that carry an id must match this instance's profileId. A reply for another profile
        // falls through every branch and is ignored.
        final boolean equals = ("Request Basic Profile " + String.valueOf(profileId)).equals(reqTag);
        final ApiResponseListener listener = this.listener;
        final Context context = this.context;
        if (equals) {
            try {
                final Gson gson = new Gson();
                final GetJSONResponseHelper.GetBasicProfileResponse result = gson.fromJson(response, GetJSONResponseHelper.GetBasicProfileResponse.class);
                final int status = result.Status;
                switch (status) {
                    case 1: {
                        // Status 1 with another Navigation returns without any callback, whereas
                        // the family and relation branches report 11 in that case.
                        if ("keepsame".equals(result.Navigation.toLowerCase()) && listener != null) {
                            listener.apiSuccessListener(result);
                        }
                        return;
                    }
                    case 0: {
                        // Status 0 shows the server message and reports 624. A "Profile Not Found"
                        // reply is kept in the cache.
                        this.showMessage(result.Message, result.Navigation);
                        if (!result.Message.equalsIgnoreCase("Profile Not Found")) {
                            removeCachedResponse(url);
                        }
                        this.notifyApiError(624);
                        return;
                    }
                }
                // Any status other than 0 and 1 reports 11.
                this.notifyApiError(11);
                return;
            }
            catch (final Exception e) {
                try {
                    removeCachedResponse(url);
                    AppUtils.showGenericError(context, response, "GetBasicProfileResponse", e);
                }
                catch (final Exception e2) {
                    AppUtils.logThrowable(context, e2);
                }
                this.notifyApiError(11);
            }
            return;
        }
        if (("Request Basic Feed Profile " + String.valueOf(profileId)).equals(reqTag)) {
            try {
                try {
                    final Gson gson = new Gson();
                    final GetJSONResponseHelper.GetBasicFeedProfile bfpResponse = gson.fromJson(response, GetJSONResponseHelper.GetBasicFeedProfile.class);
                    final int status = bfpResponse.Status;
                    switch (status) {
                        case 1: {
                            if ("keepsame".equals(bfpResponse.Navigation.toLowerCase()) && listener != null) {
                                listener.apiSuccessListener(bfpResponse.BFP);
                            }
                            return;
                        }
                        // Status 0 reports 624 only for "Profile Not Found"; other status-0
                        // replies are evicted with no error callback. Status 1 with another
                        // Navigation, and any other status, produce no callback at all.
                        case 0: {
                            if (!bfpResponse.Message.equalsIgnoreCase("Profile Not Found")) {
                                removeCachedResponse(url);
                            }
                            else if (listener != null) {
                                listener.apiErrorListener(624);
                            }
                            this.showMessage(bfpResponse.Message, bfpResponse.Navigation);
                            break;
                        }
                    }
                }
                catch (final Exception e) {
                    // A parse failure evicts and shows a generic error but sends the listener
                    // nothing; the outer catch only logs failures of that handling.
                    removeCachedResponse(url);
                    AppUtils.showGenericError(context, response, "GetBasicFeedProfile", e);
                }
            }
            catch (final Exception e) {
                AppUtils.logThrowable(context, e);
            }
            return;
        }
        // In the family and relation branches, every failure evicts the cached reply and reports
        // 11, including a parse failure and a "Profile Not Found" reply; no generic error is
        // shown.
        if (("Request family " + String.valueOf(profileId)).equals(reqTag)) {
            try {
                final Gson gson = new Gson();
                final GetJSONResponseHelper.GetFamilyMembersResponse result = gson.fromJson(response, GetJSONResponseHelper.GetFamilyMembersResponse.class);
                final int status = result.Status;
                switch (status) {
                    case 1: {
                        if ("keepsame".equals(result.Navigation.toLowerCase())) {
                            if (listener != null) {
                                listener.apiSuccessListener(result);
                            }
                        } else {
                            this.notifyApiError(11);
                        }
                        return;
                    }
                    case 0: {
                        removeCachedResponse(url);
                        this.showMessage(result.Message, result.Navigation);
                        this.notifyApiError(11);
                        return;
                    }
                }
                this.notifyApiError(11);
            }
            catch (final Exception e) {
                removeCachedResponse(url);
                this.notifyApiError(11);
            }
            return;
        }
        // Handled exactly like the family reply, but the success value is the relation-length
        // response.
        if (("Request relationLength " + String.valueOf(profileId)).equals(reqTag)) {
            try {
                final Gson gson = new Gson();
                final GetJSONResponseHelper.GetRelationLengthResponse result = gson.fromJson(response, GetJSONResponseHelper.GetRelationLengthResponse.class);
                final int status = result.Status;
                switch (status) {
                    case 1: {
                        if ("keepsame".equals(result.Navigation.toLowerCase())) {
                            if (listener != null) {
                                listener.apiSuccessListener(result);
                            }
                        } else {
                            this.notifyApiError(11);
                        }
                        return;
                    }
                    case 0: {
                        removeCachedResponse(url);
                        this.showMessage(result.Message, result.Navigation);
                        this.notifyApiError(11);
                        return;
                    }
                }
                this.notifyApiError(11);
            }
            catch (final Exception e) {
                removeCachedResponse(url);
                this.notifyApiError(11);
            }
            return;
        }
        // The load, save, photo, logo and contact replies share handleEditResponse. Their parse
        // failures report 11, and only the photo and logo branches also show a generic error.
        if (("Request load edit Profile " + String.valueOf(profileId)).equals(reqTag)) {
            try {
                final Gson gson = new Gson();
                final GetJSONResponseHelper.LoadEditProfileResponse profileResponse = gson.fromJson(response, GetJSONResponseHelper.LoadEditProfileResponse.class);
                final int status = profileResponse.Status;
                this.handleEditResponse(profileResponse.Message, profileResponse.Navigation, status, profileResponse);
            }
            catch (final Exception e) {
                this.notifyApiError(11);
            }
            return;
        }
        // This tag has no profile id, so a save reply is dispatched here whatever profileId this
        // instance holds.
        if ("Request Post Edit Profile".equals(reqTag)) {
            try {
                final Gson gson = new Gson();
                final GetJSONResponseHelper.SaveProfileResponse saveResponse = gson.fromJson(response, GetJSONResponseHelper.SaveProfileResponse.class);
                final int status = saveResponse.Status;
                this.handleEditResponse(saveResponse.Message, saveResponse.Navigation, status, saveResponse);
            }
            catch (final Exception e) {
                this.notifyApiError(11);
            }
            return;
        }
        if ("Request upload profile photo".equals(reqTag)) {
            try {
                final Gson gson = new Gson();
                // Parsed with the RemoveProfilePhotoResponse class; its Status, Message and
                // Navigation are read, and the whole object is passed on as the success value.
                final GetJSONResponseHelper.RemoveProfilePhotoResponse removeResponse = gson.fromJson(response, GetJSONResponseHelper.RemoveProfilePhotoResponse.class);
                final int status = removeResponse.Status;
                this.handleEditResponse(removeResponse.Message, removeResponse.Navigation, status, removeResponse);
            }
            catch (final Exception e) {
                AppUtils.showGenericError(context, response, "parseUploadProfilePhotoResponse", e);
                this.notifyApiError(11);
            }
            return;
        }
        // Compared ignoring case, as requestUploadPhoto does, whereas the photo tag above is
        // matched exactly.
        if ("Request upload business logo".equalsIgnoreCase(reqTag)) {
            try {
                final Gson gson = new Gson();
                final GetJSONResponseHelper.UploadBusinessLogoResponse logoResponse = gson.fromJson(response, GetJSONResponseHelper.UploadBusinessLogoResponse.class);
                final int status = logoResponse.Status;
                this.handleEditResponse(logoResponse.Message, logoResponse.Navigation, status, logoResponse);
            }
            catch (final Exception e) {
                AppUtils.showGenericError(context, response, "parseUploadBusinessLogoResponse", e);
                this.notifyApiError(11);
            }
            return;
        }
        // The contact to save on the phone; success hands the whole response on (ProfileApiListener).
        if (("Request CT Contact " + String.valueOf(profileId)).equals(reqTag)) {
            try {
                final GetJSONResponseHelper.GetCTContactResponse contactResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetCTContactResponse.class);
                this.handleEditResponse(contactResponse.Message, contactResponse.Navigation, contactResponse.Status, contactResponse);
            }
            catch (final Exception e) {
                this.notifyApiError(11);
            }
            return;
        }
        if (("Request Tree Add Mode " + String.valueOf(profileId)).equals(reqTag)) {
            try {
                final Gson gson = new Gson();
                final GetJSONResponseHelper.GetTreeAddModeResponse result = gson.fromJson(response, GetJSONResponseHelper.GetTreeAddModeResponse.class);
                final int status = result.Status;
                switch (status) {
                    case 1: {
                        if ("keepsame".equals(result.Navigation.toLowerCase()) && listener != null) {
                            // The listener receives only IsSingleMode, not the whole response.
                            listener.apiSuccessListener(result.IsSingleMode);
                            return;
                        }
                        return;
                    }
                    case 0: {
                        // Status 0 reports 624 only for "Profile Not Found" and never evicts.
                        // Other statuses, status 1 with another Navigation, and parse failures
                        // produce no listener callback.
                        if (result.Message.equalsIgnoreCase("Profile Not Found") && listener != null) {
                            listener.apiErrorListener(624);
                        }
                        this.showMessage(result.Message, result.Navigation);
                        return;
                    }
                }
            }
            catch (final Exception e) {
                try {
                    AppUtils.showGenericError(context, response, "GetTreeAddModeResponse", e);
                }
                catch (final Exception e2) {
                    AppUtils.logThrowable(context, e2);
                }
            }
        }
    }

    /**
     * Shared error path; a null listener makes it a no-op.
     */
    public final void notifyApiError(final int errorCode) {
        final ApiResponseListener listener = this.listener;
        if (listener != null) {
            listener.apiErrorListener(errorCode);
        }
    }

    /**
     * true calls fetchSync and parses its reply here, returning the profile, or null when no reply
     * or a rejected reply comes back. false starts an asynchronous fetch and returns null at once;
     * the result then arrives at the "Request Basic Feed Profile" branch of
     * networkReqSuccessListener.
     */
    public final GetJSONResponseHelper.BasicFeedProfile fetchBasicFeedProfile(final boolean useCache) {
        final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetBasicFeedProfile");
        final long profileId = this.profileId;
        params.put("ProfileID", String.valueOf(profileId));
        final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
        if (useCache) {
            final String tag = PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request Basic Feed Profile "));
            final String response = request.fetchSync(tag, this.priority, 1440L, true, false);
            if (response == null) {
                return null;
            }
            return this.parseBasicFeedProfile(response, request.url);
        }
        else {
            // The tag must equal the prefix plus profileId that networkReqSuccessListener compares
            // with, or the reply is ignored.
            this.lastRequestTag = PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request Basic Feed Profile "));
            request.fetch(this.lastRequestTag, this.priority, 1440L, true, false);
            return null;
        }
    }

    public final GetJSONResponseHelper.GetBasicProfileResponse fetchBasicProfile(final boolean useCache) {
        final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetBasicProfile");
        final long profileId = this.profileId;
        params.put("ProfileID", String.valueOf(profileId));
        // IsViewProfile is always sent as "false" from here.
        params.put("IsViewProfile", "false");
        final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
        this.lastRequestTag = PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request Basic Profile "));
        // In both paths the third fetch argument is AppUtils.minutesBetween from now to
        // AppUtils.getTomorrowMidnightMillis(), recomputed on every call. The other cached
        // requests pass a fixed 1440 there.
        final long tomorrowMidnight = AppUtils.getTomorrowMidnightMillis();
        if (!useCache) {
            request.fetch(this.lastRequestTag, Request.Priority.HIGH, AppUtils.minutesBetween(System.currentTimeMillis(), tomorrowMidnight), true, false);
            return null;
        }
        // Synchronous path: the reply is parsed with the same rules as parseBasicFeedProfile, but
        // the whole response is returned rather than its BFP part.
        final String response = request.fetchSync(this.lastRequestTag, Request.Priority.HIGH, AppUtils.minutesBetween(System.currentTimeMillis(), tomorrowMidnight), true, false);
        if (response == null) {
            return null;
        }
        final String url = request.url;
        final Context context = this.context;
        try {
            final Gson gson = new Gson();
            final GetJSONResponseHelper.GetBasicProfileResponse result = gson.fromJson(response, GetJSONResponseHelper.GetBasicProfileResponse.class);
            final int status = result.Status;
            switch (status) {
                case 1: {
                    if ("keepsame".equals(result.Navigation.toLowerCase())) {
                        return result;
                    }
                    break;
                }
                case 0: {
                    if (!result.Message.equalsIgnoreCase("Profile Not Found")) {
                        removeCachedResponse(url);
                    }
                }
            }
        }
        catch (final Exception e) {
            try {
                removeCachedResponse(url);
                AppUtils.showGenericError(context, response, "parseBasicProfile", e);
            }
            catch (final Exception e2) {
                AppUtils.logThrowable(context, e2);
            }
        }
        return null;
    }

    /**
     * Success needs Status 1 and a Navigation of "keepsame" in any case, so "KeepSame" passes
     * after toLowerCase. Everything else reports 11, and only status 0 shows the message first.
     * Nothing here evicts the cache. A null navigation with status 1 throws, and the callers'
     * catch blocks turn that into error 11.
     */
    public final void handleEditResponse(final String message, final String navigation, final int status, final Object responseObject) {
        switch (status) {
            case 1: {
                if ("keepsame".equals(navigation.toLowerCase())) {
                    final ApiResponseListener listener = this.listener;
                    if (listener != null) {
                        listener.apiSuccessListener(responseObject);
                    }
                    return;
                }
                this.notifyApiError(11);
                return;
            }
            case 0: {
                this.showMessage(message, navigation);
                this.notifyApiError(11);
                return;
            }
        }
        this.notifyApiError(11);
    }

    /**
     * fromProfileId goes in as FromProfileID and this instance's profileId as ToProfileID. The tag
     * carries the latter, so the reply dispatches on the target's id.
     */
    public final void requestRelationLength(final long fromProfileId) {
        final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetRelationLength");
        params.put("FromProfileID", String.valueOf(fromProfileId));
        final long profileId = this.profileId;
        params.put("ToProfileID", String.valueOf(profileId));
        this.lastRequestTag = PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request relationLength "));
        // Uses the shared priority and the same 1440, true, false fetch arguments as the
        // asynchronous feed-profile request.
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this).fetch(this.lastRequestTag, this.priority, 1440L, true, false);
    }

    public final void requestTreeAddMode() {
        final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetTreeAddMode");
        final long profileId = this.profileId;
        params.put("ProfileID", String.valueOf(profileId));
        this.lastRequestTag = PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request Tree Add Mode "));
        // Passes 0 and false where the cached requests pass 1440 and true.
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this).fetch(this.lastRequestTag, this.priority, 0L, false, false);
    }

    /** The contact of this profile, as the phone's contacts would save it (f=GetCTContact). */
    public final void requestCTContact() {
        final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetCTContact");
        params.put("ProfileID", String.valueOf(this.profileId));
        // The tag is not stored in lastRequestTag.
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this).fetch("Request CT Contact " + this.profileId, Request.Priority.HIGH, 0L, false, false);
    }

    public final void requestLoadEditProfile() {
        final long profileId = this.profileId;
        try {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("f", "LoadEditProfile");
            params.put("ProfileID", String.valueOf(profileId));
            final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
            // One retry for the load; the upload and save requests allow none.
            request.maxRetries = 1;
            request.fetch("Request load edit Profile " + String.valueOf(profileId), Request.Priority.HIGH, 0L, false, false);
        }
        catch (final Exception e) {
            // A failure here is logged only; the listener is not told.
            ActivityLogger.logErrorReport("CTProfileAPI reqLoadEditProfile error :", e, true);
        }
    }

    /**
     * reqTag selects the Function parameter: the photo and logo tags are matched ignoring case
     * here, and any other tag is still posted without a Function. The photo reply branch compares
     * exactly, so the photo tag must be passed in exactly that case to be dispatched. params is
     * the multipart body.
     */
    public final void requestUploadPhoto(final String reqTag, final HashMap params) {
        try {
            final HashMap<String, String> urlParams = new HashMap<String, String>();
            if (reqTag.equalsIgnoreCase("Request upload profile photo")) {
                urlParams.put("Function", "UploadProfilePhoto");
            }
            else if (reqTag.equalsIgnoreCase("Request upload business logo")) {
                urlParams.put("Function", "UploadBusinessLogo");
            }
            urlParams.put("ProfileID", String.valueOf(this.profileId));
            // The five-argument ApiRequest form is used by the upload and save requests; the other
            // requests use the three-argument form.
            final ApiRequest request = new ApiRequest(1, ConfigManager.getInstance().config.V1ApiUrl, urlParams, this, true);
            request.maxRetries = 0;
            request.postMultipart(reqTag, Request.Priority.IMMEDIATE, params);
        }
        catch (final Exception e) {
            ActivityLogger.logErrorReport("CTProfileAPI reqUploadPhoto error :", e, true);
        }
    }

    public final void requestSaveProfile(final String postData) {
        try {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("Function", "SaveProfile");
            params.put("ProfileID", String.valueOf(this.profileId));
            // postData goes in whole as the single EditProfileJson parameter.
            params.put("EditProfileJson", postData);
            final ApiRequest request = new ApiRequest(1, ConfigManager.getInstance().config.V1ApiUrl, params, this, true);
            request.maxRetries = 0;
            request.fetch("Request Post Edit Profile", Request.Priority.IMMEDIATE, 0L, false, false);
        }
        catch (final Exception e) {
            ActivityLogger.logErrorReport("CTProfileAPI reqSaveProfile error :", e, true);
        }
    }
}
