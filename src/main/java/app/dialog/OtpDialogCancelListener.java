/*
 * When the OTP dialog is cancelled by back or an outside touch, dismisses it if showing and then
 * reports onDismiss to the listener.
 */
package app.dialog;

import android.content.DialogInterface;

public final class OtpDialogCancelListener implements DialogInterface.OnCancelListener {
    public final AlertDialogHelper dialog;

    public OtpDialogCancelListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onCancel(DialogInterface d) {
        AlertDialogHelper dlg = dialog;
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
        dlg.listener.onDismiss();
    }
}
