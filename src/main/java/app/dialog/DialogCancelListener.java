/*
 * On cancel, dismisses the helper's dialog if it is showing, then notifies the listener through
 * onDismiss, so cancels are reported like dismissals.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final AlertDialogHelper dialog;

    public DialogCancelListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onCancel(DialogInterface d) {
        AlertDialogHelper dlg = dialog;
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
        dlg.listener.onDismiss();
    }
}
