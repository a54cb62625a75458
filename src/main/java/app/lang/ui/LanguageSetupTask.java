/*
 * Main-thread step that follows LanguageCheckTask. When a reload is needed, it builds a new
 * CTLangManager around a LoginFailureHandler for the sheet and url and reloads the translations.
 * Otherwise it dismisses the sheet and marks it shown.
 */
package app.lang.ui;

import com.miraren.translation.CTLangManager;

import app.auth.callbacks.LoginFailureHandler;

public final class LanguageSetupTask implements Runnable {
    public final boolean languageReady;
    public final LanguageChooserSheet dialog;
    public final String url;
    public LanguageSetupTask(boolean languageReady, LanguageChooserSheet dialog, String url) {
        this.languageReady = languageReady;
        this.dialog = dialog;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean reload = this.languageReady;
        LanguageChooserSheet dialog = this.dialog;
        if (reload) {
            // In this branch the sheet is not dismissed here; it is left to the handler passed to
            // CTLangManager.
            new CTLangManager(new LoginFailureHandler(dialog, this.url)).reloadTranslations();
        } else {
            // With no reload needed, the sheet closes at once and the url is not used.
            dialog.dismissAndMarkShown();
        }
    }
}
