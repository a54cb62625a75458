/*
 * The radio dialog's cancel button is reported as onCancelClicked, and the dialog is then
 * dismissed if it is still showing.
 */
package app.dialog;

import android.view.View;

public final class RadioDialogCancelClickListener implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public RadioDialogCancelClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        dlg.listener.onCancelClicked();
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
