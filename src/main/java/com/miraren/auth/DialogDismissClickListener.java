/*
 * Dismisses the wrapped dialog on click. It checks isShowing first, so a click on a dialog that is
 * already dismissed does nothing.
 */
package com.miraren.auth;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
