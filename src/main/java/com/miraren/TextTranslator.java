package com.miraren;

import android.widget.TextView;

import com.miraren.translation.CTLangManager;

/**
 * Sets a fixed English caption on a view in the current app language (CTLangManager.translate).
 */
public final class TextTranslator {
    private TextTranslator() {
    }

    public static void setTranslatedText(TextView view, String english) {
        view.setText(CTLangManager.getInstance().translate(english));
    }
}
