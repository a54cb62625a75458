/*
 * Handles the registration-status reply that ApiErrorDialogs requests for the logout-and-login
 * case. A Status 1 reply with keepsame stores the request id and status, then resets the cached
 * profile's update check when confirmed, or switches community when a different non-zero community
 * id comes back. A Status 0 reply shows a dialog whose type fixes the button behaviour: keepsame
 * gives 11, inbox gives 15, and logout-and-login gives 2. Other replies are ignored, and any
 * exception is logged.
 */
package app.dialog;

import android.content.Context;

import com.miraren.ApiResponseListener;
import com.miraren.AppConstants;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;

public final class RegStatusCallback implements ApiResponseListener {
    public final Context context;

    public RegStatusCallback(Context context) {
        this.context = context;
    }

    @Override public final void apiSuccessListener(Object response) {
        Context context = this.context;
        try {
            if (response instanceof GetJSONResponseHelper.GetRegStatusResponse) {
                GetJSONResponseHelper.GetRegStatusResponse responseData = (GetJSONResponseHelper.GetRegStatusResponse) response;
                if (responseData.Status == 1) {
                    if (responseData.Navigation.equalsIgnoreCase("keepsame")) {
                        VVPollApp.setRegReqId(responseData.RegRequestID);
                        VVPollApp.setRegReqStatus(responseData.RegStatus);
                        // The status is read back from VVPollApp after being stored, so the stored
                        // value decides this branch.
                        if (VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_CONFIRMED)) {
                            // Reset ProfilesUpdateCheck on the cached profile
                            ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
                            profileInfo.ProfilesUpdateCheck = 0;
                            ProfileRepository.getInstance().cacheProfile(profileInfo);
                        } else if (responseData.TransferToCommunityID != 0 && responseData.TransferToCommunityID != ConfigManager.getInstance().config.CommunityID) {
                            AppUtils.changeCommunity(responseData.TransferToCommunityID,context);
                        }
                    }
                } else if (responseData.Status == 0) {
                    // A null Navigation throws here and is only logged, so no dialog appears.
                    switch (responseData.Navigation.toLowerCase()) {
                        case "keepsame":
                            // Show error message
                            ApiErrorDialogs.showDialog(context, "Error", responseData.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
                            break;
                        case "inbox":
                            // Navigate user to Inbox with Error Message
                            ApiErrorDialogs.showDialog(context, "Error", responseData.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 15, false);
                            break;
                        case "logout and then login":
                            // Show Error Message and Start LoginStepper flow
                            ApiErrorDialogs.showDialog(context, "Login", responseData.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 2, false);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
    }

    /**
     * Failures reported by status code alone are ignored.
     */
    @Override public final void apiErrorListener(int statusCode) {}

    @Override public final void apiErrorListener(int errorCode, String errorTitle, String errorMessage) {
        throw new kotlin.NotImplementedError();
    }
}
