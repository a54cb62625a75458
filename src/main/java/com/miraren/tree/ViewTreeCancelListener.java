/*
 * When a dialog is cancelled, for example by the back key, this listener asks the ViewTreeActivity
 * to dismiss its loading dialog.
 */
package com.miraren.tree;

import android.content.DialogInterface;

public final class ViewTreeCancelListener implements DialogInterface.OnCancelListener {
    public final ViewTreeActivity activity;

    public ViewTreeCancelListener(ViewTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dismissLoadingDialog();
    }
}
