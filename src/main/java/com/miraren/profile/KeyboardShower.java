/*
 * Brings up the soft keyboard for a chosen view once a dialog is confirmed. On confirm the view
 * takes focus. If it is a focusable EditText that accepts input, a task posted 100 ms later asks
 * the InputMethodManager to show the keyboard for whichever view of TrackMSActivity has focus by
 * then. Dismiss and cancel do nothing.
 */
package com.miraren.profile;

import android.content.Context;
import android.text.InputType;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.dialog.AlertDialogHelper;

public final class KeyboardShower implements AlertDialogHelper.DialogListener {
    public final TrackMSActivity activity;
    public final View view;

    public KeyboardShower(TrackMSActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override // DialogListener
    public final void onConfirm() {
        // The no-argument Handler binds to the calling thread's looper, so onConfirm must run on a
        // thread that has one, such as the main thread.
        View focusView = this.view;
        focusView.requestFocus();
        // A view that is not an EditText, is not focusable, or has input type TYPE_NULL only gets
        // focus, with no keyboard.
        if (focusView instanceof EditText && focusView.isFocusable()
                && ((EditText) focusView).getInputType() != InputType.TYPE_NULL) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    TrackMSActivity trackActivity = KeyboardShower.this.activity;
                    InputMethodManager inputManager =
                            (InputMethodManager) trackActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Focus is read again when the delayed task runs, so the keyboard goes to the
                    // view focused after the delay, which may not be the one that requested focus.
                    View currentFocus = trackActivity.getCurrentFocus();
                    if (inputManager != null && currentFocus != null) {
                        // showFlags 2 is SHOW_FORCED. The keyboard is opened, and left open if
                        // it is already showing.
                        inputManager.showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED);
                    }
                }
            }, 100L);
        }
    }

    @Override // DialogListener
    public final void onDismiss() {
    }

    @Override // DialogListener
    public final void onCancelClicked() {
    }
}
