package com.miraren.profile;

import android.view.View;

import app.dialog.AlertDialogHelper;

/**
 * Index 0 ("Alive") checks the alive button and hides the death date row. Every other index
 * ("Dead") checks the dead button and shows the row, as loading a profile does.
 */
public final class DeadRadioCallback implements AlertDialogHelper.DialogListener {
    public final EditProfileActivity activity;
    public final AlertDialogHelper dialog;
    public DeadRadioCallback(EditProfileActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public final void onConfirm() {
        if (dialog.selectedIndex == 0) {
            activity.deadNoButton.setChecked(true);
            activity.deathLabel.setVisibility(View.GONE);
            activity.deathLayout.setVisibility(View.GONE);
        }
        else {
            activity.deadYesButton.setChecked(true);
            activity.deathLabel.setVisibility(View.VISIBLE);
            activity.deathLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override public final void onDismiss() { }
    @Override public final void onCancel2() { }
}
