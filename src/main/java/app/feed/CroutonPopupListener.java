package app.feed;

import app.dialog.AlertDialogHelper;

/**
 * Listener of the crouton row's information popup. The popup has a single "Ok" button and
 * AlertDialogHelper closes it before calling back, so no choice needs further work.
 */
public final class CroutonPopupListener implements AlertDialogHelper.DialogListener {
    @Override
    public void onConfirm() {
        // "Ok" only acknowledges the message.
    }

    @Override
    public void onCancelClicked() {
        // The popup has no negative button.
    }

    @Override
    public void onDismiss() {
        // Closing the popup leaves the row as it is.
    }
}
