package com.miraren;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.dialog.ApiErrorDialogs;
import app.network.NetworkListener;

/**
 * Answer to a vote sent from AppUtils.showVoteDialog. For an SMS vote the answer's Message is the
 * competition id: the SMS app opens to the first value of smsMessage with the other values and the
 * id as text. Otherwise the answer's Message is shown. No answer shows the network error.
 */
public final class ValidationDialogListener implements NetworkListener {
    public final Context context;
    public final String dialogType;
    public final ArrayList<String> smsMessage;

    public ValidationDialogListener(Context context, String dialogType, ArrayList<String> smsMessage) {
        this.context = context;
        this.dialogType = dialogType;
        this.smsMessage = smsMessage;
    }

    @Override
    public void networkReqSuccessListener(String url, String apiName, String response) {
        AppUtils.dismissProgressDialog(context);
        try {
            GetJSONResponseHelper.Vote1Response result = new Gson().fromJson(response, GetJSONResponseHelper.Vote1Response.class);
            if (result.Status == 1 && "SMS".equals(dialogType) && smsMessage != null && smsMessage.size() > 0) {
                StringBuilder text = new StringBuilder();
                for (int i = 1; i < smsMessage.size(); i++) {
                    text.append(smsMessage.get(i)).append(' ');
                }
                text.append(result.Message);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsMessage.get(0)));
                smsIntent.putExtra("sms_body", text.toString().trim());
                context.startActivity(smsIntent);
            } else {
                ApiErrorDialogs.showApiError(context, result.Message, result.Navigation);
            }
        } catch (Exception e) {
            AppUtils.showGenericError(context, response, apiName, e);
        }
    }

    @Override
    public void networkReqErrorListener(String apiName, int errorCode) {
        AppUtils.dismissProgressDialog(context);
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(context, context.getResources().getString(R.string.no_internet),
                    context.getResources().getString(R.string.check_internet),
                    context.getResources().getString(R.string.ok), "", 11, false);
        } else {
            AppUtils.showGenericError(context, "", apiName, new Exception("Network error " + errorCode));
        }
    }
}
