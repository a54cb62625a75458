/*
 * Dialog callback for NewRegActivity: confirming runs the activity's back handling through its
 * OnBackPressedDispatcher, while cancel and dismiss leave the screen as it is.
 */
package com.miraren.auth;

import app.dialog.AlertDialogHelper;

public final class NewRegBackListener implements AlertDialogHelper.DialogListener {
    public final NewRegActivity activity;

    public NewRegBackListener(NewRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCancelClicked() {}

    @Override
    public void onDismiss() {}
}
