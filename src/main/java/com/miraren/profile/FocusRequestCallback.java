package com.miraren.profile;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import app.dialog.AlertDialogHelper;

public final class FocusRequestCallback implements AlertDialogHelper.DialogListener {
    public final EditProfileActivity activity;
    public final View view;

    public FocusRequestCallback(EditProfileActivity editProfileActivity, View view2) {
        this.activity = editProfileActivity;
        this.view = view2;
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onConfirm() {
        View view2 = this.view;
        // Focus is requested for any view, but the keyboard is shown only for a focusable
        // EditText, and only 100 ms later.
        view2.requestFocus();
        if ((view2 instanceof EditText) && view2.isFocusable()) {
            // new Handler() binds to the calling thread's Looper, so onConfirm must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditProfileActivity editProfileActivity = FocusRequestCallback.this.activity;
                    int mode = EditProfileActivity.NONE;
                    editProfileActivity.showKeyboard();
                }
            }, 100);
        }
    }

    @Override
    public final void onDismiss() {
    }
}
