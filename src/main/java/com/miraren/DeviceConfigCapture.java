/*
 * Takes a snapshot of language and display settings into UserPreferences. It records the app
 * language from CTLangManager, the device language from the first configured locale, Dark or Light
 * from the night-mode bits, the font scale, and the keyboard language from the current
 * input-method subtype. A keyboard lookup failure alone falls back to the default locale's
 * language. Any other failure returns the default locale's language for all three languages,
 * "Unknown" theme and scale 1.0.
 */
package com.miraren;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.miraren.translation.CTLangManager;

import java.util.Locale;
import java.util.Objects;

public final class DeviceConfigCapture {

    public static UserPreferences captureConfig(Context context) {
        try {
            String appLanguage = CTLangManager.getInstance().getLanguage();
            String deviceLanguageCode;
            // getLocales exists only from API 24. Older releases have the single deprecated locale
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceLanguageCode = context.getResources().getConfiguration()
                        .getLocales().get(0).getLanguage();
            } else {
                //noinspection deprecation
                deviceLanguageCode = context.getResources().getConfiguration().locale.getLanguage();
            }
            int uiMode = context.getResources().getConfiguration().uiMode;
            // Only UI_MODE_NIGHT_YES counts as Dark. NIGHT_NO and an undefined night mode both
            // give Light.
            String appTheme = (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "Dark" : "Light";
            float fontScale = context.getResources().getConfiguration().fontScale;
            String keyboardLanguageCode;

            try {
                Object object = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodSubtype subtype = ((InputMethodManager) object).getCurrentInputMethodSubtype();
                // The subtype locale is a full locale string such as "en_US", so this value can
                // carry a region, unlike the language-only fallback.
                if (subtype != null && subtype.getLocale() != null) {
                    String locale = subtype.getLocale();
                    keyboardLanguageCode = locale;
                } else {
                    keyboardLanguageCode = Locale.getDefault().getLanguage();
                }
            } catch (Exception e) {
                // A missing service or a failed cast drops to the default locale here instead of
                // failing the whole capture.
                keyboardLanguageCode = Locale.getDefault().getLanguage();
            }
            // requireNonNull throws for a null language, which sends the call to the all-default
            // fallback below.
            return new UserPreferences(Objects.requireNonNull(appLanguage),
                    Objects.requireNonNull(deviceLanguageCode),
                    appTheme,
                    fontScale,
                    Objects.requireNonNull(keyboardLanguageCode));
        } catch (Exception ex) {
            return new UserPreferences(Objects.requireNonNull(Locale.getDefault().getLanguage()), Objects.requireNonNull(Locale.getDefault().getLanguage()), "Unknown", 1.0F, Objects.requireNonNull(Locale.getDefault().getLanguage()));
        }
    }
}
