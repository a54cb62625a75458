/*
 * Requests a basic feed profile by id from the configured V1 API URL and turns the reply into a
 * success or failure callback on the listener. The loader is its own NetworkListener: success
 * replies are routed by request name, where a name equal to the basic-profile prefix is parsed as
 * a basic profile and a name starting with the feed-profile prefix as a feed profile; a name
 * matching neither gets no callback at all. Listener notifications run as runnables on the main
 * executor, while cached-response removal runs on the io executor. Only status 1 with navigation
 * "keepsame" counts as success.
 */
package com.miraren.profile;

import com.android.volley.Request;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.model.ConfigManager;
import app.feed.AppExecutors;
import app.network.ApiRequest;
import app.network.NetworkListener;
import kotlin.text.StringsKt;

/**
 * Requests basic feed profiles and reports the outcome on the main executor.
 */
public final class BasicProfileLoader implements NetworkListener {
    //region Fields
    public final ApiResponseListener listener;
    //endregion

    //region Construction
    public BasicProfileLoader(ApiResponseListener listener) {
        this.listener = listener;
    }
    //endregion

    private static final String REQ_BASIC_PROFILE = "Request Basic Profile ";
    private static final String REQ_BASIC_FEED_PROFILE = "Request Basic Feed Profile ";

    public void requestBasicFeedProfile(final long profileId) {
        // The id is appended to the prefix, so id 42 gives "Request Basic Feed Profile 42"; the
        // success handler matches on the prefix alone, so any id still lands in the feed branch.
        String reqName = REQ_BASIC_FEED_PROFILE + profileId;
        Map<String, String> params = new HashMap<>();
        params.put("f", "GetBasicFeedProfile");
        params.put("ProfileID", String.valueOf(profileId));
        String v1Url = ConfigManager.getInstance().config.V1ApiUrl;
        String reqUrl = v1Url;

        // request profile info from service
        ApiRequest basicProfileReq = new ApiRequest(reqUrl, params, this);
        // The minutes-until-midnight value is narrowed to int before being passed as the third
        // fetch argument, so any fraction is dropped.
        int minsToMidnight = (int) AppUtils.getMinutesUntilMidnight();
        basicProfileReq.fetch(
                reqName,
                Request.Priority.HIGH,
                minsToMidnight,
                true,
                false
        );
    }

    /**
     * Every failure path in this class goes through here, so the listener is always told on the
     * main executor.
     */
    public void notifyFailure() {
        AppExecutors.getInstance().mainExecutor.execute(new ErrorNotifyRunnable(this));
    }

    //region Implementation
    @Override
    public void networkReqErrorListener(final String clientReqName, final int respCode) {
        // Every network error reports failure, whatever the request name or response code.
        notifyFailure();
    }

    @Override
    public void networkReqSuccessListener(final String clientReqProfileId,
                                          final String clientReqName,
                                          final String jsonResponse) {
        // basic profile
        if (REQ_BASIC_PROFILE.equals(clientReqName)) {
            try {
                GetJSONResponseHelper.GetBasicProfileResponse basicProfileResp = new Gson().fromJson(
                        jsonResponse, GetJSONResponseHelper.GetBasicProfileResponse.class);
                // Status 0 and any status other than 0 or 1 fail. Status 1 succeeds only with the
                // right navigation value.
                switch (basicProfileResp.Status) {
                    case 0:
                        // The comparison ignores case. A "Profile Not Found" message keeps the
                        // cached response; any other status-0 message drops it before failure is
                        // reported.
                        if (! StringsKt.equals(basicProfileResp.Message, "Profile Not Found", true)) {
                            AppExecutors.getInstance().ioExecutor.execute(() -> ProfileApi.removeCachedResponse(clientReqProfileId));
                        }
                        notifyFailure();
                        break;
                    case 1:
                        String nav = basicProfileResp.Navigation;
                        // A null Navigation throws here and ends in the catch, which drops the
                        // cached reply and reports failure.
                        nav = nav.toLowerCase(Locale.getDefault());
                        // Lowercasing first makes "KeepSame" or "KEEPSAME" match; any other value
                        // reports failure.
                        if ("keepsame".equals(nav)) {
                            // On success the whole parsed basic-profile response is handed over.
                            AppExecutors.getInstance().mainExecutor.execute(new SuccessNotifyRunnable(this, basicProfileResp));
                        } else {
                            notifyFailure();
                        }
                        break;
                    default:
                        notifyFailure();
                        break;
                }
            } catch (Exception e) {
                // The nested try lets a failure to schedule the cache removal be logged and still
                // reach the failure notification below.
                try {
                    AppExecutors.getInstance().ioExecutor.execute(() -> ProfileApi.removeCachedResponse(clientReqProfileId));
                } catch (Exception ex) {
                    AppUtils.logThrowableGlobal(ex);
                }
                notifyFailure();
            }
        } else if (StringsKt.startsWith(clientReqName, REQ_BASIC_FEED_PROFILE, false)) {
            // Same status and navigation rules as the basic branch, but success delivers only the
            // BFP part of the response.
            try {
                GetJSONResponseHelper.GetBasicFeedProfile basicProfileResp = new Gson().fromJson(
                        jsonResponse, GetJSONResponseHelper.GetBasicFeedProfile.class);
                switch (basicProfileResp.Status) {
                    case 0:
                        if (! StringsKt.equals(basicProfileResp.Message, "Profile Not Found", true)) {
                            AppExecutors.getInstance().ioExecutor.execute(() -> ProfileApi.removeCachedResponse(clientReqProfileId));
                        }
                        notifyFailure();
                        break;
                    case 1:
                        String nav = basicProfileResp.Navigation;
                        // A null Navigation throws here as well, so the catch drops the cached
                        // reply and reports failure.
                        nav = nav.toLowerCase(Locale.getDefault());
                        if ("keepsame".equals(nav)) {
                            GetJSONResponseHelper.BasicFeedProfile feedProfile = basicProfileResp.BFP;
                            AppExecutors.getInstance().mainExecutor.execute(new SuccessNotifyRunnable(this, feedProfile));
                        } else {
                            notifyFailure();
                        }
                        break;
                    default:
                        notifyFailure();
                        break;
                }
            } catch (Exception e) {
                try {
                    AppExecutors.getInstance().ioExecutor.execute(() -> ProfileApi.removeCachedResponse(clientReqProfileId));
                } catch (Exception ex) {
                    AppUtils.logThrowableGlobal(ex);
                }
                notifyFailure();
            }
        }
    }
    //endregion
}
