/*
 * Runs when the user confirms removal in a dialog on ViewImageActivity. It shows a progress
 * dialog, then sends one POST to the V1 API that names the removal function and the profile ID.
 */
package com.miraren.profile;

import com.android.volley.Request;

import app.dialog.AlertDialogHelper;
import app.model.ConfigManager;
import app.network.ApiRequest;

import java.util.HashMap;

public final class DeletePhotoCallback implements AlertDialogHelper.DialogListener {
    private final ViewImageActivity activity;

    public DeletePhotoCallback(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.showProgressDialog(this.activity.context, "Removing Photo...");
        
        HashMap<String, String> params = new HashMap<>();
        // The Function value depends on imageType. Other image types add no Function entry, but
        // the request is still sent.
        if (this.activity.imageType.equals("Profile Photo")) {
            params.put("Function", "RemoveProfilePhoto");
        } else if (this.activity.imageType.equals("Business Logo")) {
            params.put("Function", "RemoveBusinessLogo");
        }
        params.put("ProfileID", String.valueOf(this.activity.profileId));
    
        ApiRequest apiRequest =
                new ApiRequest(com.android.volley.Request.Method.POST,
                               ConfigManager.getInstance().config.V1ApiUrl, params,
                               this.activity, true);
        // With zero retries, a failed request is not resent.
        apiRequest.maxRetries = 0;
        apiRequest.fetch("Request remove photo", Request.Priority.IMMEDIATE, 0, false, false);
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onDismiss() {

    }
}
