/*
 * Dialog callback for EditPremiumProfileActivity. When the user confirms, it moves focus to the
 * stored view and, for an editable EditText, opens the soft keyboard after a short delay. Cancel
 * and dismiss do nothing.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.dialog.AlertDialogHelper;

public final class FocusRequestCallback implements AlertDialogHelper.DialogListener {
    public final EditPremiumProfileActivity activity;
    public final View view;

    public FocusRequestCallback(EditPremiumProfileActivity editPremiumProfileActivity, View view) {
        this.activity = editPremiumProfileActivity;
        this.view = view;
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onConfirm() {
        View view = this.view;
        // Focus is requested for any kind of view; the keyboard step below applies only to
        // EditText.
        view.requestFocus();
        if (view instanceof EditText) {
            EditText editText = (EditText)view;
            // An input type of TYPE_NULL accepts no text input, so no keyboard is requested.
            if (editText.isFocusable() && editText.getInputType() != InputType.TYPE_NULL) {
                // new Handler() binds to the calling thread's Looper, so the task runs on that
                // thread 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EditPremiumProfileActivity activity = FocusRequestCallback.this.activity;
                        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard targets whichever view holds focus when the delayed task
                        // runs, which may differ from this.view if focus has moved. Nothing
                        // happens when there is no focused view.
                        View view = activity.getCurrentFocus();
                        if (m != null && view != null) {
                            // showSoftInput opens the keyboard for the focused view and leaves it
                            // open if it is already showing.
                            m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }, 100L);
            }
        }
    }

    @Override
    public final void onDismiss() {
    }
}
