/*
 * Reacts to the common config response on the intro screen. It starts a background language check,
 * then builds the URL of the communities Classification1.json file and fetches it at high
 * priority. Any other response type, and errors that carry only a type, are ignored. The
 * three-argument error form throws NotImplementedError.
 */
package app.lang.ui;

import app.feed.AppExecutors;
import app.network.ApiRequest;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.ui.CTIntroActivity;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class IntroConfigApiListener implements ApiResponseListener {
    public final CTIntroActivity activity;
    public IntroConfigApiListener(CTIntroActivity activity) {
        this.activity = activity;
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int switching_field, String field, String mode) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiSuccessListener(Object response) {
        CTIntroActivity activity = this.activity;
        if (response instanceof GetJSONResponseHelper.GetCommonConfigResponse) {
            int state = CTIntroActivity.DEFAULT_STATE;
            // The language check runs on the IO executor and is not waited for. The classification
            // fetch starts at the same time.
            AppExecutors.getInstance().ioExecutor.execute(new IntroLanguageCheckTask());
            try {
                HashMap<String, String> hashParams = new HashMap<>();
                // The RightNow parameter comes from AppUtils.getTenMinuteKey and goes into the
                // query string, so the URL changes whenever that key changes.
                hashParams.put("RightNow", AppUtils.getTenMinuteKey());
                String packageName = activity.getPackageName();
                // Builds of the main app variants use the shared path; others get their own folder.
                String path = (StringsKt.equals(packageName, "com.miraren", true) || StringsKt.equals(packageName, "com.miraren.zarnas", true) || StringsKt.equals(packageName, "com.miraren.devct", true) || StringsKt.equals(packageName, "com.miraren.devctzarnas", true)) ? "" : packageName + "/";
                // If VVPollApp.instance is null, getClass throws NullPointerException. The outer
                // catch logs it, and no request is made.
                VVPollApp.instance.getClass();
                // Example: package "com.miraren.zarnas" gives path "" and the URL prefix +
                // "/CTM/Classification1.json?RightNow=…". Package "com.other.build" gives prefix +
                // "/CTM/com.other.build/Classification1.json?…". The package match ignores case.
                String url = VVPollApp.getResourceUrlPrefix() + "/CTM/" + path + "Classification1.json?" + AppUtils.buildQueryString(hashParams);
                try {
                    new ApiRequest(url, null, 0).fetch("Request Communities Classification", Request.Priority.HIGH, AppUtils.getMinutesUntilMidnight(), true, false);
                } catch (Exception exp) {
                    // Fetch failures are logged under "getCommunities" and URL-building failures
                    // under "loadClassification", so the two can be told apart in reports.
                    ActivityLogger.logErrorReport("CTIntroActivity getCommunities", exp, true);
                }
            } catch (Exception exp2) {
                ActivityLogger.logErrorReport("CTIntroActivity loadClassification", exp2, true);
            }
        }
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int errorType) {
    }
}
