/*
 * Menu click handler for the radio dialog, driven by menuMode. Value 1 dismisses a showing dialog,
 * value 2 shares reportText (or an empty string) as an error report, and any other value does
 * nothing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.miraren.AppUtils;

public final class RadioDialogMenuClickListener implements View.OnClickListener {
    public final AlertDialogHelper dialog;

    public RadioDialogMenuClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        AlertDialogHelper dlg = dialog;
        int mode = dlg.menuMode;
        if (mode != 1) { if (mode == 2) { Context context = dlg.context; String string = dlg.reportText; AppUtils.shareViaPackage(context, "Error Report", string != null ? string : "", "Send Error Report", ""); } }
        else if (dlg.dialog.isShowing()) { dlg.dialog.dismiss(); }
    }
}
