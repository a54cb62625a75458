/*
 * Maps the device's default locale language to the app's three-letter language code and applies
 * it: en gives ENG, mr MAR, hi HIN and gu GUJ.
 */
package app.auth.callbacks;

import com.miraren.AppUtils;

import java.util.Locale;

public final class LanguageCodeInitializer implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        String language = Locale.getDefault().getLanguage();
        // ENG is the fallback for English, a null language and any unlisted language; for example,
        // fr gives ENG.
        String code = "ENG";
        if (!(language == null || language.equals("en"))) {
            if (language.equals("mr")) {
                code = "MAR";
            } else if (language.equals("hi")) {
                code = "HIN";
            } else if (language.equals("gu")) {
                code = "GUJ";
            }
        }
        AppUtils.changeLanguage(code);
    }
}
