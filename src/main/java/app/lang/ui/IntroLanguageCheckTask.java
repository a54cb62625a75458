/*
 * First step of the intro language check, run on the IO executor. It asks CTLangManager whether
 * the translations should be reloaded, then hands that answer to IntroLanguageSetupTask on the
 * main executor.
 */
package app.lang.ui;

import app.feed.AppExecutors;

import com.miraren.translation.CTLangManager;
import com.miraren.ui.CTIntroActivity;

public final class IntroLanguageCheckTask implements Runnable {
    public IntroLanguageCheckTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        int state = CTIntroActivity.DEFAULT_STATE;
        CTLangManager instance = CTLangManager.getInstance();
        boolean reload = instance.shouldReloadTranslation();
        AppExecutors.getInstance().mainExecutor.execute(new IntroLanguageSetupTask(reload));
    }
}
