/*
 * Turns a click on a radio option into a confirmed choice. The index is stored on the helper
 * before onConfirm runs, so the listener can read it, and the dialog then closes.
 */
package app.dialog;

import android.view.View;
import android.widget.RadioButton;

public final class RadioOptionClickListener implements View.OnClickListener {
    public final AlertDialogHelper dialog;
    public final RadioButton radioButton;

    public RadioOptionClickListener(AlertDialogHelper dialog, RadioButton radioButton) {
        this.dialog = dialog;
        this.radioButton = radioButton;
    }

    @Override public final void onClick(View v) {
        // A checked button at click time gives 0 and an unchecked one gives 1.
        int index = !this.radioButton.isChecked() ? 1 : 0;
        AlertDialogHelper dlg = dialog;
        dlg.selectedIndex = index;
        dlg.listener.onConfirm();
        if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
