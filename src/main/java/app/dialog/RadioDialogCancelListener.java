/*
 * When the radio dialog is cancelled without a button, dismisses it if showing and then calls the
 * listener's onDismiss.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RadioDialogCancelListener implements DialogInterface.OnCancelListener {
    public final AlertDialogHelper dialog;

    public RadioDialogCancelListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onCancel(DialogInterface d) {
        AlertDialogHelper dlg = dialog;
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
        dlg.listener.onDismiss();
    }
}
