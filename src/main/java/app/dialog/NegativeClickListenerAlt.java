/*
 * Cancel button handler that runs onCancelClicked before closing the dialog, so the callback fires
 * while the dialog is still up.
 */
package app.dialog;

import android.view.View;

public final class NegativeClickListenerAlt implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public NegativeClickListenerAlt(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        dlg.listener.onCancelClicked();
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
