/*
 * Handles alert dialog buttons; only confirm acts, while dismiss and cancel do nothing.
 */
package com.miraren.sync;

import android.os.Bundle;

import app.dialog.AlertDialogHelper;
import com.miraren.CTNavigation;

public final class RedirectListener implements AlertDialogHelper.DialogListener {
    public final UserActionActivity activity;

    public RedirectListener(UserActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The bundle's RedirectedActivity key names SendMessageActivity, and the login stepper
        // opens at step 1 with UserActionMessage as its source label.
        Bundle bundle = new Bundle();
        bundle.putString("RedirectedActivity", "SendMessageActivity");
        CTNavigation.openLoginStepper(1, activity.context, bundle, "UserActionMessage");
    }

    @Override
    public void onDismiss() { }

    @Override
    public void onCancelClicked() { }
}
