/*
 * On the main executor, either reloads translations, with SplashLangListener reporting back to the
 * splash screen, or moves the splash screen straight on. hasLanguage holds the
 * shouldReloadTranslation result from SplashInitTask.
 */
package com.miraren;

import com.miraren.translation.CTLangManager;

public final class SplashLanguageTask implements Runnable {
    public final boolean hasLanguage;
    public final SplashScreen splashScreen;

    public SplashLanguageTask(boolean hasLanguage, SplashScreen splashScreen) {
        this.hasLanguage = hasLanguage;
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        if (this.hasLanguage) {
            new CTLangManager(new SplashLangListener(this.splashScreen)).reloadTranslations();
        } else {
            this.splashScreen.sendToAnotherActivity();
        }
    }
}
