/*
 * IO-thread step for LanguageChooserSheet. It reads whether the translations need reloading and
 * posts a LanguageSetupTask to the main executor with that answer, the sheet and url, and that
 * task chooses between reloading and dismissing.
 */
package app.lang.ui;

import app.feed.AppExecutors;

import com.miraren.translation.CTLangManager;

public final class LanguageCheckTask implements Runnable {
    public final LanguageChooserSheet dialog;
    public final String url;
    public LanguageCheckTask(LanguageChooserSheet dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CTLangManager instance = CTLangManager.getInstance();
        boolean reload = instance.shouldReloadTranslation();
        AppExecutors.getInstance().mainExecutor.execute(new LanguageSetupTask(reload, this.dialog, this.url));
    }
}
