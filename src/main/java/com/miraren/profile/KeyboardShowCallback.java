/*
 * Dialog listener for CTAreaLookupActivity. On confirm it focuses the given view and, when that
 * view is a focusable EditText whose input type is not TYPE_NULL, shows the soft keyboard 100 ms
 * later; cancel and dismiss do nothing.
 */
package com.miraren.profile;

import android.content.Context;
import android.text.InputType;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.dialog.AlertDialogHelper;

public final class KeyboardShowCallback implements AlertDialogHelper.DialogListener {
    public final CTAreaLookupActivity activity;
    public final View view;

    public KeyboardShowCallback(CTAreaLookupActivity cTAreaLookupActivity, View view) {
        this.activity = cTAreaLookupActivity;
        this.view = view;
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onConfirm() {
        // A null view makes confirm a no-op.
        if (view != null) {
            view.requestFocus();
            // TYPE_NULL marks a field that takes no typed input, so no keyboard is shown for it.
            if ((view instanceof EditText) && view.isFocusable() && ((EditText) view).getInputType() != InputType.TYPE_NULL) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CTAreaLookupActivity activity = KeyboardShowCallback.this.activity;
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is shown for whatever holds focus when the delay ends,
                        // which may not be the view focused above; a null focus or a missing
                        // service skips it.
                        View currentFocus = activity.getCurrentFocus();
                        if (inputMethodManager != null && currentFocus != null) {
                            // Flag 2 is InputMethodManager.SHOW_FORCED. The keyboard is opened, and
                            // left open if it is already showing.
                            inputMethodManager.showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public final void onDismiss() {
    }
}
