/*
 * Confirm handler of the logout dialog. It makes sure the settings screen has a profile, shows a
 * blocking progress dialog and sends one LogOut request, whose reply goes to SettingsActivity
 * under "Request Logout". Cancel and dismiss do nothing.
 */
package com.miraren;

import android.app.ProgressDialog;

import com.android.volley.Request;

import java.util.HashMap;

import app.dialog.AlertDialogHelper;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.network.ApiRequest;

public final class LogoutCallback implements AlertDialogHelper.DialogListener {
    public final SettingsActivity activity;

    public LogoutCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        SettingsActivity settingsActivity = activity;
        // Loads the profile only when the activity has none yet.
        if (settingsActivity.userConfig == null) {
            settingsActivity.userConfig = ProfileRepository.getInstance().getProfile();
        }

        HashMap params = CueBundleDecoder.mapOf("Function", "LogOut");
        String logout = ConfigManager.getInstance().config.V1ApiUrl;

        // No new dialog is shown when the activity is finishing or a dialog is already showing;
        // the request below is sent in either case.
        if (settingsActivity.isFinishing() || (settingsActivity.progressDialog != null && settingsActivity.progressDialog.isShowing())) {
            // do nothing
        } else {
            settingsActivity.progressDialog = new ProgressDialog(settingsActivity.activity);
            settingsActivity.progressDialog.setMessage(AppUtils.translateToCharSequence(settingsActivity.activity, "Logging out,please wait..."));
            // With both flags off, the user cannot close the dialog, so it stays up until code
            // dismisses it.
            settingsActivity.progressDialog.setCancelable(false);
            settingsActivity.progressDialog.setCanceledOnTouchOutside(false);
            settingsActivity.progressDialog.show();
        }
        ApiRequest apiRequest = new ApiRequest(1, logout, params, settingsActivity, true);
        // Zero retries means the logout call is sent only once.
        apiRequest.maxRetries = 0;
        apiRequest.fetch("Request Logout", Request.Priority.IMMEDIATE, 0, false, false);
    }

    @Override
    public void onCancelClicked() {
        // user cancelled, no action needed
    }

    @Override
    public void onDismiss() {
    }
}
