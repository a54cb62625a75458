/*
 * Dialog listener whose confirm action calls CTNavigation.openLoginStepper with the message given
 * at construction; cancel and dismiss take no action.
 */
package com.miraren;

import android.content.Context;

import app.dialog.AlertDialogHelper;

public final class ActionCallbackHandler implements AlertDialogHelper.DialogListener {

    public final Context context;

    /**
     * Passed unchanged to openLoginStepper when the user confirms.
     */
    public final String message;

    public ActionCallbackHandler(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onCancelClicked() {
        //do nothing
    }

    @Override
    public final void onConfirm() {
        CTNavigation.openLoginStepper(1, context, null, message);
    }

    @Override
    public final void onDismiss() {
        //do nothing
    }

}
