/*
 * EditText that hides the soft keyboard when the back key reaches it before the input method.
 */
package com.miraren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class CTEditTextComment extends AppCompatEditText {

    public CTEditTextComment(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                // Returning false leaves the back event unconsumed, so normal back handling still
                // runs after the keyboard is hidden; if the lookup or hide throws, the default
                // handling is used.
                return false;
            } catch (Exception ex) {
                return super.onKeyPreIme(keyCode, event);
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
