/*
 * Dialog listener whose confirm button opens the login stepper at step 1, using the host's context
 * and the stored bundle; cancel and dismiss do nothing.
 */
package com.miraren;

import android.os.Bundle;

import app.dialog.AlertDialogHelper;

public final class CommandViewCallback implements AlertDialogHelper.DialogListener {

    public final UriCommandHandler host;

    public final Bundle args;

    public CommandViewCallback(UriCommandHandler host, Bundle args) {
        this.host = host;
        this.args = args;
    }

    @Override
    public void onConfirm() {
        CTNavigation.openLoginStepper(1, host.context, args, "CommandView");
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onDismiss() {

    }
}
