/*
 * Custom-view positive button: calls the listener's onConfirm first, then dismisses the dialog if
 * it is still showing.
 */
package app.dialog;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public PositiveClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        dlg.listener.onConfirm();
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
