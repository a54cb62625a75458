/*
 * Routes standard AlertDialog button presses to the helper's listener after dismissing. Positive
 * calls onConfirm, negative calls onCancelClicked, and any other button, such as neutral, only
 * dismisses.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogHelper dialog;

    public DialogButtonClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(DialogInterface d, int which) {
        AlertDialogHelper dlg = dialog;
        d.dismiss();
        if (which != DialogInterface.BUTTON_NEGATIVE) { if (which != DialogInterface.BUTTON_POSITIVE) { return; } dlg.listener.onConfirm(); }
        else {
            dlg.listener.onCancelClicked();
        }
    }
}
