/*
 * Reacts to the result of a network request made for one named action. "Vote1" and "VoteMember1"
 * parse the JSON body and may show a dialog, while "SMS" texts the response onward; any other
 * action does nothing more. Both callbacks first dismiss the progress dialog shown for the
 * request. Any exception while parsing or handling falls to one generic error shown with the raw
 * body, for example a body Gson reads as null or a missing Navigation. Failures pick a dialog by
 * error status code.
 */
package com.miraren;

import android.widget.Toast;
import android.content.Context;
import android.telephony.SmsManager;

import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.List;

import app.dialog.ApiErrorDialogs;
import app.network.NetworkListener;

public final class NetworkResponseHandler implements NetworkListener {

    public final Context context;

    public final String action;

    /**
     * Used only for "SMS": element 1 is the message text and element 2 the phone number, so at
     * least three elements are needed.
     */
    public final List args;

    public NetworkResponseHandler(Context context, String action, List args) {
        this.context = context;
        this.action = action;
        this.args = args;
    }

    @Override
    public final void networkReqSuccessListener(String result, String apiKey, String responseBody) {
        AppUtils.dismissProgressDialog(context);
        try {
            switch (action) {
                case "Vote1":
                    Gson gson = new Gson();
                    GetJSONResponseHelper.Vote1Response response = gson
                            .fromJson(responseBody, GetJSONResponseHelper.Vote1Response.class);
                    // Status 0 and 1 show the same server message, but only when Navigation equals
                    // "KeepSame" ignoring case. Other navigations or statuses show nothing.
                    if (response.Status == 0) {
                        if (response.Navigation.equalsIgnoreCase("KeepSame")) {
                            ApiErrorDialogs.showDialog(context, "Vote", response.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
                        }
                    } else if (response.Status == 1) {
                        if (response.Navigation.equalsIgnoreCase("KeepSame")) {
                            ApiErrorDialogs.showDialog(context, "Vote", response.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
                        }
                    }
                    break;
                case "VoteMember1":
                    Gson vm1_gson = new Gson();
                    GetJSONResponseHelper.VoteMember1Response vm1_response = vm1_gson
                            .fromJson(responseBody, GetJSONResponseHelper.VoteMember1Response.class);
                    if (vm1_response.Status == 0) {
                        if (vm1_response.Navigation.equalsIgnoreCase("KeepSame")) {
                            ApiErrorDialogs.showDialog(context, "Vote", vm1_response.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
                        } else {
                            // Unlike "Vote1", a status-0 reply with another navigation shows the
                            // generic error text, using dialog code 15 instead of 11.
                            ApiErrorDialogs.showDialog(context, "Vote", context.getResources().getString(R.string.err_msg), context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 15, false);
                        }
                    } else if (vm1_response.Status == 1) {
                        if (vm1_response.Navigation.equalsIgnoreCase("KeepSame")) {
                            ApiErrorDialogs.showDialog(context, "Vote", vm1_response.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
                        }
                    }
                    break;
                case "SMS":
                    String smsno = (String) args.get(2);
                    // For text "Vote A" and body "123" the SMS reads "Vote A RI=123".
                    String smsText = (String) args.get(1) + " RI=" + responseBody;
                    // This try covers only sending and answers with a toast. A short args list
                    // throws before it and reaches the outer generic error.
                    try {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage("+91" + smsno, null, smsText, null, null);
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("sendSMS error:", e, true);
                        AppUtils.showToast(context, "SMS failed, please try again later!", Toast.LENGTH_LONG);
                    }
                    break;
            }
        } catch (Exception ex) {
            AppUtils.showGenericError(context, responseBody, "Send Vote", ex);
        }

    }

    @Override
    public final void networkReqErrorListener(String error, int errorStatusCode) {
        AppUtils.dismissProgressDialog(context);
        // Status code 1 gets the no-internet dialog with a "Connect" button. Any other code puts
        // the action in the text: "Vote1" gives the title "Vote1 Error" and the message "Send
        // Vote1 error.Try again after some time."
        if (errorStatusCode == 1) {
            ApiErrorDialogs.showDialog(context, context.getResources().getString(R.string.no_internet), context.getResources().getString(R.string.check_internet), context.getResources().getString(R.string.ok), "Connect", 11, false);
        } else {
            ApiErrorDialogs.showDialog(context, action.concat(" Error"), "Send " + action + " error.Try again after some time.", context.getResources().getString(R.string.ok), "", 11, false);
        }
    }

}
