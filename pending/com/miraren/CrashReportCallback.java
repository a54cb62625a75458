/*
 * Answers the buttons of the crash-report dialog. Positive shows a progress dialog and sends the
 * report with ExceptionReportRequest, and CrashReportApiListener handles the reply. Negative opens
 * the Play Store when ConfigManager reports an update, and otherwise goes home. Neutral does
 * nothing.
 */
package com.miraren;

import app.dialog.AlertDialogHelper;
import app.model.ConfigManager;

public final class CrashReportCallback implements AlertDialogHelper.AlertDialogCallback {
    public final ForceCloseExceptionHandlingActivity activity;
    public final String report;

    public CrashReportCallback(ForceCloseExceptionHandlingActivity activity, String report) {
        this.activity = activity;
        this.report = report;
    }

    @Override
    public void onNeutralClick() {

    }

    @Override
    public void onNegativeClick() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager.isUpdateAvailable()) {
            CTActions.openPlayStore(this.activity.activity, true);
        } else {
            CTActions.goHome(this.activity.activity);
        }

    }

    @Override
    public void onPositiveClick() {
        ForceCloseExceptionHandlingActivity activity = this.activity;
        String report = this.report;
        // reads the activity's state so that its class is initialised first
        int classInitFlag = ForceCloseExceptionHandlingActivity.classInitFlag;
        try {
            activity.showProgressDialog();
            // The listener gets this same activity and report, so a server error can fall back the
            // same way as the catch below.
            new ExceptionReportRequest(activity.activity, new CrashReportApiListener(activity, report)).send(report);
        } catch (Exception e) {
            // A throw while building or sending is handled like a server error: the dialog is
            // hidden, the error is logged and the report goes to the same fallback.
            activity.hideProgressDialog();
            ErrorLogger.logErrorReport("ForceCloseExceptionHandlingActivity sendExceptionToServer error :", e, true);
            activity.sendErrorViaWhatsApp(report);
        }
    }
}
