/*
 * Cancel handler that only dismisses the helper's dialog if it is showing. Unlike the other cancel
 * listeners, it never calls the listener's onDismiss.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final AlertDialogHelper dialog;

    public DismissCancelListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onCancel(DialogInterface d) {
        AlertDialogHelper dlg = dialog;
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
