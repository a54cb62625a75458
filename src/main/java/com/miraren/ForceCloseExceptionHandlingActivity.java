/*
 * Shows an error report dialog once per activity instance, built from device details plus the
 * "error" intent extra. If an update is available, the dialog only advises updating; otherwise it
 * shows a generic error with a "Share Error" option. CrashReportCallback links the dialog's
 * buttons to sendErrorViaWhatsApp, which goes to the admin WhatsApp number stored in preferences,
 * and to going home. The handled flag stops later resumes from showing the dialog again.
 */
package com.miraren;

import androidx.appcompat.app.AppCompatActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.dialog.AlertDialogHelper;
import app.layout.EdgeToEdgeHelper;
import app.model.ConfigManager;

public class ForceCloseExceptionHandlingActivity extends AppCompatActivity
{
    public static final int defaultMode = 0;

    // variables to maintain state of screen
    public boolean handled = false;

    // controls to access in Java
    public ForceCloseExceptionHandlingActivity activity;
    public ProgressDialog progressDialog;

    /**
     * Dismisses only while the activity context is valid; the field is nulled after dismissal.
     */
    public void dismissProgress() {
        if (!AppUtils.isContextInvalid(activity)) {
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Reads the admin number under "AdminWhatsAppNo" from the "CTConfigurationSettings"
     * preferences. An empty number, or any exception, sends the user home instead of sharing.
     */
    public void sendErrorViaWhatsApp(String errorMessageDetails)
    {
        try
        {
            // Get the whatsapp number from the configuration settings
            Context context = VVPollApp.instance.getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("CTConfigurationSettings", MODE_PRIVATE);
            String whatsAppNumber = prefs.getString("AdminWhatsAppNo", "");
            if (whatsAppNumber.length() == 0)
            {
                CTNavigation.goHome(activity);
                return;
            }

            AppUtils.shareViaWhatsApp(activity, "Error Report", errorMessageDetails, "Send Error Report", whatsAppNumber);
        } catch (Exception exp) {

            ActivityLogger.logErrorReport("ForceCloseExceptionHandlingActivity sendExceptionViaWhatsApp error :", exp, true);
            CTNavigation.goHome(activity);
        }
    }

    /**
     * Builds a non-cancelable dialog only when none is showing.
     */
    public void showProgress() {
        if (!AppUtils.isContextInvalid(activity))
        {
            // if no dialog, then create
            if(progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                String message = "Sending Report, Please wait...";
                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, message));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }


    // Get the device information
    public static String deviceInfo() {

        try {
            String android_version = "";
            String brand = "";
            String model = "";
            // The string is built up step by step. For example, SDK 33, brand B, model M and app
            // version 5 give "\nSDK:33,Brand:B,Model:M,AV:5". Any exception returns "".
            android_version = "\nSDK:" + String.valueOf(android.os.Build.VERSION.SDK_INT);
            brand = android_version + ",Brand:" + android.os.Build.BRAND;
            model = brand + ",Model:" + android.os.Build.MODEL;
            brand = model + ",AV:" + String.valueOf(VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext()));
            return brand;
        }
        catch (Exception exc1)
        {
            return "";
        }

    }

    // ***********************************************
    // * Activity life cycle
    // ***********************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_close_exception_handaling);

        // Enable edge-to-edge display
        EdgeToEdgeHelper.enableEdgeToEdge(this);

        activity = this;


    }

    /**
     * The dialog is dismissed before super.onDestroy so it is not left attached to the destroyed
     * window.
     */
    @Override
    public void onDestroy() {
        // Hide loading view
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Make sure not to show this twice
        if ( handled)
        {
            // handled is set after the block below whether it succeeds or fails, so a failed
            // attempt is not retried on a later resume.
            return;
        }

        try {
            // Show the dialog only while the Activity is not finishing/destroying
            if (!isFinishing() && !isDestroyed()) {

                String message = "";

                // A missing "error" extra gives null, which string concatenation turns into "null"
                // in the report.
                String errorDetails =  getIntent().getStringExtra("error");
                String deviceDetails  = deviceInfo();
                message = deviceDetails + " " + errorDetails;

                final String errorReport = message;
                String title = "Error";

                AlertDialogHelper dialogHelper = new AlertDialogHelper(activity);
                // The dialog cannot be cancelled, so the user must answer it through its buttons.
                dialogHelper.cancelable = false;

                // Set the user consent to share the error report to add the menu item
                dialogHelper.showMenuItem = true;
                dialogHelper.menuMode = 2;
                dialogHelper.reportText = errorReport;

                // Set the Listener
                AlertDialogHelper.DialogListener listener = new CrashReportCallback( activity, errorReport);
                dialogHelper.listener = listener;

                // The update branch passes an empty second button label. The error branch offers
                // "Share Error", which carries the report through CrashReportCallback.
                if (ConfigManager.getInstance().isUpdateAvailable() ) {
                    dialogHelper.showAlert("Update", "Error occurred,Please try again later.Update your App to overcome this error.", getResources().getString(R.string.ok), "", false, false);
                } else {
                    message = getResources().getString(R.string.err_msg);
                    dialogHelper.showAlert(title, message, getResources().getString(R.string.ok), "Share Error", true, false);
                }

                // When the report contains the given text, the current time is stored under the
                // "LastAdFailed" preference. A failure here is logged separately so the dialog
                // already shown is not affected.
                try {
                    // Handle if Shared Preference Call error
                    if (errorReport.contains("Shared storage cannot protect your application from code injection attacks.") ) {
                        // Set Ad failed without Reason
                        VVPollApp.setLongPref(System.currentTimeMillis(),"LastAdFailed");
                    }
                }
                catch (Exception exc1)
                {
                    ActivityLogger.logErrorReport("ForceCloseExceptionHandlingActivity handleError error :", exc1, true);
                }
            }
        }
        catch (Exception exc1)
        {
            ActivityLogger.logErrorReport("ForceCloseExceptionHandlingActivity showErrorDialog error :", exc1, true);

            // If building the dialog fails, the error is logged and the user is sent home.
            CTNavigation.goHome(activity);
        }

        // Indicate that the handle is done to avoid duplicate dialog
        handled = true;
    }

    /**
     * Holds the report text for onConfirm. onCancelClicked goes home through the outer activity,
     * and onDismiss does nothing.
     */
    private class CrashReportCallback implements AlertDialogHelper.DialogListener
    {
        private ForceCloseExceptionHandlingActivity mActivity;
        private String mErrorMessageDetails;

        CrashReportCallback(ForceCloseExceptionHandlingActivity context, String errorReport)
        {
            this.mActivity = context;
            this.mErrorMessageDetails = errorReport;
        }

        @Override
        public void onConfirm()
        {
            sendErrorViaWhatsApp( mErrorMessageDetails);
        }

        @Override
        public void onCancelClicked()
        {
            CTNavigation.goHome(activity);
        }

        @Override
        public void onDismiss()
        {

        }

    }

}
