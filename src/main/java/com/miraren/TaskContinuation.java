/*
 * Counts the characters of an EditText's text after trimming leading and trailing whitespace.
 */
package com.miraren;

import android.widget.EditText;

public final class TaskContinuation {
    public static int getTrimmedLength(EditText editText) {
        return editText.getText().toString().trim().length();
    }
}
