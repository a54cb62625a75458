/*
 * Dialog listener for the restart prompt shown after a flexible update finishes downloading. Only
 * the confirm choice does anything. Cancel and dismiss leave the downloaded update waiting.
 */
package app.store;

import app.dialog.AlertDialogHelper;

public final class RestartCallback implements AlertDialogHelper.DialogListener {

    public final AppUpdateHelper helper;

    public RestartCallback(AppUpdateHelper helper) {
        this.helper = helper;
    }// RestartCallback

    @Override
    public void onCancelClicked() {

    }// onCancelClicked

    @Override
    public void onConfirm() {
        if (this.helper.updateManager != null) {
            // Play Core installs the downloaded update and restarts the app.
            this.helper.updateManager.completeUpdate();
        }// if (updateManager != null)

    }// onConfirm

    @Override
    public void onDismiss() {

    }// onDismiss

}// class RestartCallback
