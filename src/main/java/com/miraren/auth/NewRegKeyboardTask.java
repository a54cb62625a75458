package com.miraren.auth;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs after the form scrolled to a field that needs an answer and focused it: the keyboard is
 * shown for that field.
 */
public final class NewRegKeyboardTask implements Runnable {
    public final NewRegActivity activity;

    public NewRegKeyboardTask(NewRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
