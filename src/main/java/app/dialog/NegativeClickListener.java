/*
 * Custom-view cancel button: calls the listener's onCancelClicked first, then dismisses the dialog
 * if it is still showing.
 */
package app.dialog;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public NegativeClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        dlg.listener.onCancelClicked();
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
