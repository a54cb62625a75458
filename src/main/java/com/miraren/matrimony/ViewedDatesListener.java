package com.miraren.matrimony;

import app.dialog.AlertDialogHelper;

/**
 * Listener of the "When Viewed" list of a selector record. The list only informs: its Ok button
 * closes the dialog (AlertDialogHelper dismisses it before calling back), and nothing else follows.
 */
public final class ViewedDatesListener implements AlertDialogHelper.DialogListener {

    @Override
    public void onConfirm() {
        // The dialog is already closed; the dates need no further action.
    }

    @Override
    public void onCancelClicked() {
        // The list has no negative button.
    }

    @Override
    public void onDismiss() {
        // Closing without choosing leaves the record as it was.
    }
}
