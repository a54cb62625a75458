/*
 * Dialog listener. On confirm it checks the family privacy button when the dialog's selected index
 * is 0, and the open privacy button for any other index. Dismiss and cancel do nothing.
 */
package com.miraren.profile;

import app.dialog.AlertDialogHelper;

public final class GenderRadioCallback implements AlertDialogHelper.DialogListener {
    public final EditProfileActivity activity;
    public final AlertDialogHelper dialog;
    public GenderRadioCallback(EditProfileActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public final void onConfirm() {
        if (dialog.selectedIndex == 0) {
            activity.cellPrivacyFamilyButton.setChecked(true);
        }
        else {
            activity.cellPrivacyOpenButton.setChecked(true);
        }
    }
    @Override public final void onDismiss() { }
    @Override public final void onCancelClicked() { }
}
