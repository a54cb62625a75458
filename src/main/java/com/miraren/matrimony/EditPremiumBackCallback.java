/*
 * Dialog listener whose confirm action sends a back press through the activity's
 * OnBackPressedDispatcher, so registered back callbacks get a chance to run. Cancel and dismiss
 * leave the screen as it is.
 */
package com.miraren.matrimony;

import app.dialog.AlertDialogHelper;

public final class EditPremiumBackCallback implements AlertDialogHelper.DialogListener {
    public final EditPremiumProfileActivity activity;

    public EditPremiumBackCallback(EditPremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }
}
