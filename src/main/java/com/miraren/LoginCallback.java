package com.miraren;

import android.content.Context;

import app.dialog.AlertDialogHelper;

/**
 * The "Please Login" dialog of AppUtils.checkLoginForFeature: confirm opens the login stepper for
 * the feature; cancel and dismiss leave everything as it is.
 */
public final class LoginCallback implements AlertDialogHelper.DialogListener {
    public final Context context;
    public final String feature;

    public LoginCallback(Context context, String feature) {
        this.context = context;
        this.feature = feature;
    }

    @Override
    public void onConfirm() {
        CTNavigation.openLoginStepper(1, context, null, feature);
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }
}
