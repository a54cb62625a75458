package app.listener;

import app.dialog.AlertDialogHelper;

/**
 * Listener of the chat row's receiver-offline notice, an information dialog: each of its buttons
 * only closes it.
 */
public final class OfflineDialogListener implements AlertDialogHelper.DialogListener {

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }
}
