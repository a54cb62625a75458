/*
 * Handles the server's reply to a crash report sent from the force-close screen. On success it
 * hides the progress dialog, shows a thank-you toast and goes home. On the one-argument error it
 * hides the dialog and passes the kept report to the activity's sendErrorViaWhatsApp as a
 * fallback. The activity and report come from CrashReportCallback.
 */
package com.miraren;

public final class CrashReportApiListener implements ApiResponseListener {
    public final ForceCloseExceptionHandlingActivity activity;
    public final String report;

    public CrashReportApiListener(ForceCloseExceptionHandlingActivity activity, String report) {
        this.activity = activity;
        this.report = report;
    }

    @Override
    public void apiSuccessListener( Object obj) {
        // reads the activity's state so that its class is initialised first
        int classInitFlag = ForceCloseExceptionHandlingActivity.classInitFlag;
        this.activity.hideProgressDialog();
        AppUtils.showToast(this.activity.activity, "Thanks to share Crash Report.", 1);
        CTActions.goHome(this.activity.activity);
    }

    @Override
    public void apiErrorListener(int  flag) {
        // reads the activity's state so that its class is initialised first
        int classInitFlag = ForceCloseExceptionHandlingActivity.classInitFlag;
        this.activity.hideProgressDialog();
        this.activity.sendErrorViaWhatsApp(this.report);
    }

    @Override
    public void apiErrorListener(int  p0, String p1, String p2) {
        androidx.credentials.provider.b_2.b();
        throw null;
    }
}
