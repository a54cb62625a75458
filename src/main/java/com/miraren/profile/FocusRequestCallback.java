/*
 * Dialog listener for EditProfileActivity. On confirm it moves focus to the given view and, if
 * that view is a focusable EditText, shows the keyboard 100 ms later; cancel and dismiss do
 * nothing.
 */
package com.miraren.profile;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import app.dialog.AlertDialogHelper;

public final class FocusRequestCallback implements AlertDialogHelper.DialogListener {
    public final EditProfileActivity activity;
    public final View view;

    public FocusRequestCallback(EditProfileActivity editProfileActivity, View view) {
        this.activity = editProfileActivity;
        this.view = view;
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onConfirm() {
        view.requestFocus();
        if ((view instanceof EditText) && view.isFocusable()) {
            // The Handler made here uses the calling thread's looper, so onConfirm must run on a
            // looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditProfileActivity editProfileActivity = FocusRequestCallback.this.activity;
                    editProfileActivity.showKeyboard();
                }
            }, 100);
        }
    }

    @Override
    public final void onDismiss() {
    }
}
