/*
 * Sends two kinds of request to the configured V1 API URL, a UI config fetch and a feedback post,
 * and receives both responses as their network listener. Each request carries a type string that
 * comes back to networkReqSuccessListener, which picks the matching Gson response class. Only a
 * Status of 1 with a Navigation of "keepsame", in any letter case, counts as success. Every other
 * outcome, including parse exceptions, reaches the listener as error code 11.
 */
package com.miraren;

import android.content.Context;

import com.android.volley.Request;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;

public final class ApiRequestSender implements NetworkListener {
    public final ApiResponseListener listener;

    public ApiRequestSender(Context context, ApiResponseListener listener) {
        this.listener = listener;
    }

    /**
     * A response whose type string matches neither tag is ignored, and the listener is not called.
     */
    @Override
    public final void networkReqSuccessListener(String result, String responseTypeString, String response) {
        String lowerCaseStr = "keepsame";
        if ("Request Feedback".equals(responseTypeString)) {
            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GiveFeedbackResponse res = gson.fromJson(response, GetJSONResponseHelper.GiveFeedbackResponse.class);
                if (res.Status == 1) {
                    // Navigation is lowercased first, so "KeepSame" matches; a null Navigation
                    // throws, and the catch turns that into the generic error.
                    if (lowerCaseStr.equals(res.Navigation.toLowerCase())) {
                        // Feedback success carries only Boolean.TRUE, while the UI config branch
                        // passes the parsed response object.
                        listener.apiSuccessListener(Boolean.TRUE);
                    } else {
                        reportGenericError();
                    }
                } else {
                    reportGenericError();
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTNetworkAPI parseFeedbackResponse error:", e, true);
                reportGenericError();
            }
        } else if ("Request UI Config".equals(responseTypeString)) {
            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetUIConfigResponse res = gson.fromJson(response, GetJSONResponseHelper.GetUIConfigResponse.class);
                if (res.Status == 1) {
                    if (lowerCaseStr.equals(res.Navigation.toLowerCase())) {
                        listener.apiSuccessListener(res);
                    } else {
                        reportGenericError();
                    }
                } else {
                    reportGenericError();
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTNetworkAPI parseGetUIConfigResponse error:", e, true);
                reportGenericError();
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String result, int error) {
        // Network errors pass their code through unchanged, unlike parse failures, which always
        // become 11.
        listener.apiErrorListener(error);
    }

    public final void reportGenericError() {
        listener.apiErrorListener(11);
    }

    public final void getUIConfig(boolean forceUpdate) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetUIConfig");
            ApiRequest req = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
            // With forceUpdate, fetch gets the minutes left until midnight and true; otherwise it
            // gets 0 and false.
            if (forceUpdate) {
                req.fetch("Request UI Config", Request.Priority.HIGH, AppUtils.getMinutesUntilMidnight(), true, false);
            } else {
                req.fetch("Request UI Config", Request.Priority.HIGH, 0L, false, false);
            }
        } catch (Exception e) {
            // A failure while building the request is only logged, and the listener never hears of
            // it.
            ActivityLogger.logErrorReport("CTNetworkAPI getUIConfig error :", e, true);
        }
    }

    public final void sendFeedback(String feedback) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("Function", "Feedback");
            params.put("MessageType", "Crash Report");
            params.put("Body", feedback);
            ApiRequest req = new ApiRequest(Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl, params, this, true);
            // The retry limit is set to zero before fetch is called, so it applies to this send.
            req.maxRetries = 0;
            req.fetch("Request Feedback", Request.Priority.IMMEDIATE, 0L, false, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTNetworkAPI reqFeedback error :", e, true);
        }
    }

}
