/*
 * Asks CTLangManager on the thread that runs this task whether translations should be reloaded. It
 * then posts SplashLanguageTask with that answer to the main executor, so the splash screen is
 * handled on the main thread.
 */
package com.miraren;

import com.miraren.translation.CTLangManager;

import app.feed.AppExecutors;

public final class SplashInitTask implements Runnable {
    public final SplashScreen splashScreen;

    public SplashInitTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        boolean shouldReloadTranslation = CTLangManager.getInstance().shouldReloadTranslation();
        AppExecutors.getInstance().mainExecutor.execute(new SplashLanguageTask(shouldReloadTranslation, this.splashScreen));
    }
}
