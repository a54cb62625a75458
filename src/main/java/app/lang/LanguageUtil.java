package app.lang;

import com.miraren.translation.CTLangManager;

/**
 * Checks of the app's display language (CTLangManager.getLanguage(): "ENG", "GUJ", ...).
 */
public final class LanguageUtil {
    private LanguageUtil() {
    }

    /**
     * True when the current display language is the given code, case-insensitively.
     */
    public static boolean isLanguage(String code) {
        String current = CTLangManager.getInstance().getLanguage();
        return code != null && current != null && current.equalsIgnoreCase(code);
    }
}
