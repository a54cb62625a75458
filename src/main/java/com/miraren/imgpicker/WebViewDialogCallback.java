/*
 * Dialog handler for the web view screen: on confirm it opens the login stepper with the value 1,
 * the activity and the stored message; dismiss and cancel do nothing.
 */
package com.miraren.imgpicker;

import com.miraren.CTNavigation;

import app.dialog.AlertDialogHelper;

public final class WebViewDialogCallback implements AlertDialogHelper.DialogListener {
    public final WebViewActivityKT activity;
    public final String message;

    public WebViewDialogCallback(WebViewActivityKT webViewActivityKT, String message) {
        this.activity = webViewActivityKT;
        this.message = message;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm() {
        CTNavigation.openLoginStepper(1, this.activity.thisActivity, null, this.message);
    }

    @Override
    public void onCancelClicked() {
    }
}
