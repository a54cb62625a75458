/*
 * Dialog listener for EditProfileActivity: confirming runs the activity's normal back-press
 * handling through its dispatcher, while dismissing or cancelling does nothing and the user stays
 * on the screen.
 */
package com.miraren.profile;

import app.dialog.AlertDialogHelper;

public final class BackPressListener implements AlertDialogHelper.DialogListener {

    public final EditProfileActivity activity;

    public BackPressListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancelClicked() {
    }
}
