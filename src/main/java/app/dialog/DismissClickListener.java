/*
 * View click handler that closes the helper's dialog if it is showing, without notifying the
 * helper's listener.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public DismissClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
