package com.miraren.profile;

import android.text.InputType;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.dialog.AlertDialogHelper;

public final class KeyboardShowCallback implements AlertDialogHelper.DialogListener {
    public final CTAreaLookupActivity activity;
    public final View view;

    public KeyboardShowCallback(CTAreaLookupActivity cTAreaLookupActivity, View view2) {
        this.activity = cTAreaLookupActivity;
        this.view = view2;
    }

    @Override
    public final void onCancel2() {
    }

    @Override
    public final void onConfirm() {
        View view2 = this.view;
        // A null view is ignored. The keyboard is raised only for a focusable EditText whose input
        // type is not 0 (TYPE_NULL, meaning no text input).
        if (view2 != null) {
            view2.requestFocus();
            if ((view2 instanceof EditText) && view2.isFocusable() && ((EditText) view2).getInputType() != InputType.TYPE_NULL) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CTAreaLookupActivity activity = KeyboardShowCallback.this.activity;
                        int mode = CTAreaLookupActivity.DEFAULT_VALUE;
                        // This uses whatever has focus when the delay ends, not this.view. A focus
                        // change within the 100 ms moves the keyboard target.
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                        View currentFocus = activity.getCurrentFocus();
                        if (inputMethodManager != null && currentFocus != null) {
                            // Flag 2 is InputMethodManager.SHOW_FORCED. The keyboard is opened, and
                            // left open if it is already showing.
                            inputMethodManager.showSoftInput(currentFocus, 2);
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
