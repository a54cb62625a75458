/*
 * Dialog callback for an abuse-report prompt: confirming opens the login stepper at step 1 with
 * the tag "ct_abuse_report", and cancel and dismiss do nothing.
 */
package com.miraren;

import android.content.Context;

import app.dialog.AlertDialogHelper;

public final class AbuseReportListener implements AlertDialogHelper.DialogListener {
    public final Context context;

    public AbuseReportListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        CTNavigation.openLoginStepper(1, context,
                null, "ct_abuse_report");
    }

    @Override
    public void onCancelClicked() {
        // user cancelled, no action needed
    }

    @Override
    public void onDismiss() {
    }
}
