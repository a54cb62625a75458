/*
 * Sets a button's text to the CTLangManager translation of the given text.
 */
package com.miraren;

import android.widget.Button;

import com.miraren.translation.CTLangManager;

public final class ButtonTextHelper {

    public static void setTranslatedText(String text, Button button) {
        String translated = CTLangManager.getInstance().translate(text);
        button.setText(translated);
    }
}
