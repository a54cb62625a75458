/*
 * When the dialog is dismissed, calls invalidateOptionsMenu so NewRegActivity rebuilds its options
 * menu.
 */
package com.miraren.auth;

import android.content.DialogInterface;

public final class NewRegDismissListener implements DialogInterface.OnDismissListener {
    public final NewRegActivity activity;

    public NewRegDismissListener(NewRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.invalidateOptionsMenu();
    }
}
