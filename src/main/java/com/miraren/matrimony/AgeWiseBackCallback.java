/*
 * Dialog listener that, on confirm, opens the login stepper through CTNavigation, passing 1, the
 * captured context and bundle, and the label "Age Wise List". Cancel and dismiss do nothing.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.os.Bundle;

import com.miraren.CTNavigation;

import app.dialog.AlertDialogHelper;

public final class AgeWiseBackCallback implements AlertDialogHelper.DialogListener {
    public final Context context;
    public final Bundle bundle;

    public AgeWiseBackCallback(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void onConfirm() {
        CTNavigation.openLoginStepper(1, context, bundle, "Age Wise List");
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }
}
