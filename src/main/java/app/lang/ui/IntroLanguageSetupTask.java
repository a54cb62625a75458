/*
 * Main-thread step that follows IntroLanguageCheckTask. It reloads translations through
 * CTLangManager only when the flag it was given is true; otherwise it does nothing.
 */
package app.lang.ui;

import com.miraren.translation.CTLangManager;
import com.miraren.ui.CTIntroActivity;

public final class IntroLanguageSetupTask implements Runnable {
    public final boolean ready;
    public IntroLanguageSetupTask(boolean ready) {
        this.ready = ready;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int state = CTIntroActivity.DEFAULT_STATE;
        if (this.ready) {
            CTLangManager.getInstance().reloadTranslations();
        }
    }
}
