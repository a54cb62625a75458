/*
 * Dialog callback that, on confirm, moves focus to a stored view of NewRegActivity. For a
 * focusable EditText that accepts typed input, it also toggles the keyboard shortly after; cancel
 * and dismiss do nothing.
 */
package com.miraren.auth;

import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.dialog.AlertDialogHelper;

public final class NewRegFocusCallback implements AlertDialogHelper.DialogListener {
    public final NewRegActivity activity;
    public final View view;

    public NewRegFocusCallback(NewRegActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        view.requestFocus();
        if (view instanceof EditText) {
            final EditText editText = (EditText) view;
            // InputType.TYPE_NULL takes no typed text, so no keyboard is
            // toggled.
            if (
                    editText.isFocusable() &&
                            editText.getInputType() != InputType.TYPE_NULL
            ) {
                // Handler() binds to the calling thread's looper, so onConfirm has to run on a
                // looper thread. The keyboard toggle then runs 100 ms after requestFocus.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.toggleKeyboard();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }
}
