/*
 * Handles the registration-status reply that the send-message screen requests, and each outcome
 * first closes the progress dialog. On a successful reply, Status 0 shows the server's message.
 * Status 1 with navigation "keepsame" stores the registration request data, then either switches
 * community or, when new messages are not allowed, prompts the member to register.
 */
package com.miraren.imgpicker;

import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import app.model.ConfigManager;
import base.BaseActivity;
import app.dialog.ApiErrorDialogs;

public final class SendMessageApiCallback implements ApiResponseListener {
    public final SendMessageActivity activity;

    public SendMessageApiCallback(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apiErrorListener(int err_id) {
        SendMessageActivity sourceCtx = activity;
        sourceCtx.dismissProgressDialog();
        SendMessageActivity selfActivity = sourceCtx.selfActivity;
        // Error id 1 gets a dialog built from the no_internet and check_internet strings with a
        // "Connect" button; any other id gets the generic error dialog.
        if (err_id == 1) {
            ApiErrorDialogs.showDialog(selfActivity, selfActivity.getResources().getString(R.string.no_internet), sourceCtx.selfActivity.getResources().getString(R.string.check_internet), sourceCtx.selfActivity.getResources().getString(R.string.ok), "Connect", 15, false);
        } else {
            ApiErrorDialogs.showDialog(selfActivity, "Error", selfActivity.getResources().getString(R.string.err_msg), sourceCtx.selfActivity.getResources().getString(R.string.ok), sourceCtx.selfActivity.getResources().getString(R.string.Cancel), 15, false);
        }
    }

    @Override
    public void apiSuccessListener(Object obj) {
        SendMessageActivity ctx = activity;
        ctx.dismissProgressDialog();
        try {
            // Replies of other types are ignored once the dialog is closed.
            if (obj instanceof GetJSONResponseHelper.GetRegStatusResponse) {
                GetJSONResponseHelper.GetRegStatusResponse result = (GetJSONResponseHelper.GetRegStatusResponse) obj;
                int i = result.Status;
                if (i == 0) {
                    ApiErrorDialogs.showApiError(ctx.selfActivity, result.Message, result.Navigation);
                } else if (i == 1) {
                    // Navigation is lower-cased before the compare, so "KeepSame" also matches; a
                    // null Navigation throws and ends in the catch, which shows the generic error
                    // dialog.
                    String nav = result.Navigation.toLowerCase();
                    if ("keepsame".equals(nav)) {
                        // The registration id and status are stored app-wide before either branch,
                        // so they are kept even when the community is switched.
                        VVPollApp.setRegReqId(result.RegRequestID);
                        VVPollApp.setRegReqStatus(result.RegStatus);
                        // A TransferToCommunityID of 0, or one equal to the current community,
                        // means no switch. For example, with current community 5, a transfer of 8
                        // switches to 8, while a transfer of 5 falls through to the submit check.
                        if (!(result.TransferToCommunityID == 0) && result.TransferToCommunityID != ConfigManager.getInstance().config.CommunityID) {
                            SendMessageActivity context = ctx.selfActivity;
                            AppUtils.changeCommunity(result.TransferToCommunityID, context);
                        } else if (!result.CanSubmitNewMessage) {
                            SendMessageActivity selfActivity = ctx.selfActivity;
                            ApiErrorDialogs.showDialog(selfActivity, "New Message", "Please submit registration form if you want to send new message", "Register", selfActivity.getResources().getString(R.string.Cancel), 3, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while handling the reply, such as a null field, shows the generic
            // error dialog rather than escaping the callback.
            SendMessageActivity sourceCtx = ctx.selfActivity;
            ApiErrorDialogs.showDialog(sourceCtx, "Error", sourceCtx.getResources().getString(R.string.err_msg), ctx.selfActivity.getResources().getString(R.string.ok), ctx.selfActivity.getResources().getString(R.string.Cancel), 15, false);
        }
    }

    @Override
    public void apiErrorListener(int err_id, String value, String detail) {
        throw new kotlin.NotImplementedError();
    }
}
