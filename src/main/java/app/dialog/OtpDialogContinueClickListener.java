/*
 * The continue button is reported as onConfirm, and the dialog is then dismissed if it is still
 * showing.
 */
package app.dialog;

import android.view.View;

public final class OtpDialogContinueClickListener implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public OtpDialogContinueClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        dlg.listener.onConfirm();
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
