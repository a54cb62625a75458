/*
 * Positive button handler that runs onConfirm before closing the dialog, so the callback fires
 * while the dialog is still up.
 */
package app.dialog;

import android.view.View;

public final class PositiveClickListenerAlt implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public PositiveClickListenerAlt(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        dlg.listener.onConfirm();
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
