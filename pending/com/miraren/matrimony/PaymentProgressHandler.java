/*
 * Shows or hides a blocking progress dialog on a PaymentActivity from a Boolean flag, kept in the
 * activity's progressDialog field, so a show request while a dialog is already on screen does
 * nothing.
 */
package com.miraren.matrimony;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.miraren.CTUtils;

public final class PaymentProgressHandler implements ac.l_2 {
    public final PaymentActivity activity;

    public PaymentProgressHandler(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        boolean visible = ((Boolean) o).booleanValue();
        PaymentActivity act = activity;
        // A true flag shows the dialog unless the activity is finishing; back and outside touches
        // cannot cancel it, so only a false flag closes it.
        if (visible) {
            if (!act.isFinishing()) {
                Dialog dialog = act.progressDialog;
                if (dialog == null || !dialog.isShowing()) {
                    act.progressDialog = new ProgressDialog(act);
                    ProgressDialog pd = act.progressDialog;
                    pd.setTitle(CTUtils.translateToCharSequence(act, "Loading"));
                    pd.setMessage(CTUtils.translateToCharSequence(act, "Please wait..."));
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                }
            }
        } else if (!CTUtils.isContextInvalid(act)) {
            // On false the dialog is dismissed only while it is showing and the context is still
            // valid, and the field is cleared so the next show builds a new one.
            Dialog dialog = act.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                act.progressDialog = null;
            }
        }

        return nb.y_2.a;
    }
}
