/*
 * Static helpers that return the AutofillManager class and join two strings with +, where a null
 * part becomes "null".
 */
package com.miraren.auth;

import android.view.autofill.AutofillManager;


public final class AutofillCompat {

    public static Class autofillManagerClass() {
        return AutofillManager.class;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

}
