package com.miraren.matrimony;

import android.content.Context;
import android.os.Bundle;

import app.dialog.AlertDialogHelper;

import com.miraren.CTNavigation;

/**
 * Dialog listener for the "Age Wise List" — on confirm, navigates on with the
 * original arguments bundle.
 */
public final class AgeWiseListAction implements AlertDialogHelper.DialogListener {

    public final Context context;
    public final Bundle  arguments;

    public AgeWiseListAction(Context ctx, Bundle args) {
        this.context   = ctx;
        this.arguments = args;
    }

    @Override
    public final void onConfirm() {
        // The bundle is the caller's own object, not a copy, so changes made to it before confirm
        // are carried into the login stepper.
        CTNavigation.openLoginStepper(
                1,
                context, arguments, "Age Wise List");
    }

    @Override public final void onDismiss()   { /* intentional no-op */ }
    @Override public final void onCancelClicked()   { /* intentional no-op */ }
}
