/*
 * Confirm handler for the upload-progress dialog: confirming cancels the activity's uploads, while
 * dismissing or pressing cancel does nothing.
 */
package com.miraren.imgpicker;

import app.dialog.AlertDialogHelper;

public final class UploadProgressCallback implements AlertDialogHelper.DialogListener {
    public final UploadImageInfoProgress activity;

    public UploadProgressCallback(UploadImageInfoProgress uploadImageInfoProgress) {
        this.activity = uploadImageInfoProgress;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm() {
        this.activity.cancelUploads();
    }

    @Override
    public void onCancelClicked() {
    }
}
