/*
 * Handles the reply to a message-options request for the send-message screen. The progress dialog
 * is closed on error and on any reply of the expected type. A Status-1 reply either asks the
 * member to update the app or, when all community options are shown or a community payment text
 * exists, hands the response to applyMessageOptions.
 */
package com.miraren.imgpicker;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import base.BaseActivity;
import app.config.FeedApi;
import app.dialog.ApiErrorDialogs;

public final class MessageOptionsListener implements FeedApi.FeedListener {
    public final SendMessageActivity activity;

    public MessageOptionsListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        this.activity.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object obj) {
        // Replies of any other type are ignored and leave the progress dialog showing.
        if (obj instanceof GetJSONResponseHelper.GetMessageOptionsResponse) {
            GetJSONResponseHelper.GetMessageOptionsResponse response = (GetJSONResponseHelper.GetMessageOptionsResponse) obj;
            SendMessageActivity sendMessageActivity = activity;
            sendMessageActivity.dismissProgressDialog();
            try {
                if (response.Status == 1) {
                    // A reply that needs an app update stops here, so the options are not applied.
                    if (response.IsRequireAppUpdate) {
                        SendMessageActivity baseActivity = sendMessageActivity.selfActivity;
                        ApiErrorDialogs.showDialog(baseActivity, "New Message", "Please update App to Send this type of message", baseActivity.getResources().getString(R.string.ok), sendMessageActivity.selfActivity.getResources().getString(R.string.Cancel), 11, false);
                        return;
                    }
                    if (!response.ShowAllCommOption) {
                        String paymentForCommunity = response.PaymentTextMyCommunity;
                        // With ShowAllCommOption false and no payment text, nothing is applied and
                        // the screen keeps its current options.
                        if (paymentForCommunity == null || paymentForCommunity.isEmpty()) {
                            return;
                        }
                    }
                    sendMessageActivity.applyMessageOptions(response);
                    return;
                }
            } catch (Exception e) {
                // Failures while applying are only logged; the member sees no dialog.
                ActivityLogger.logErrorReport("SendMessageActivity GetMessageOptionsResponse error:", e, true);
            }
        }
    }
}
