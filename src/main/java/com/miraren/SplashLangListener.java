/*
 * Forwards the language load's completion to the splash screen, so it moves on to the next
 * activity.
 */
package com.miraren;

import com.miraren.translation.CTLangManager;

public final class SplashLangListener implements CTLangManager.LoadListener {
    public final SplashScreen splashScreen;

    public SplashLangListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onLoadFinished() {
        splashScreen.sendToAnotherActivity();
    }
}
