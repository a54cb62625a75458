/*
 * On confirm, copies the dialog's selected index into the activity and shows the matching
 * marital-status option in the status field, translated and set in the app font.
 */
package com.miraren.profile;

import com.miraren.AppUtils;
import com.miraren.translation.CTLangManager;

import app.dialog.AlertDialogHelper;

public final class MaritalStatusCallback implements AlertDialogHelper.DialogListener {
    public final EditProfileActivity activity;
    public final AlertDialogHelper dialog;
    public MaritalStatusCallback(EditProfileActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onConfirm() {
        // The lookup below reads the index back from the activity, so this assignment has to come
        // first.
        activity.maritalStatusIndex = dialog.selectedIndex;
        activity.maritalStatusField.setText(
                CTLangManager.getInstance().translate(activity.dropdownValues
                        .MaritalStatus.get(activity.maritalStatusIndex)));
        AppUtils.applyAppFont(activity.maritalStatusField);
    }
    @Override public final void onDismiss() { }
    @Override public final void onCancelClicked() { }
}
