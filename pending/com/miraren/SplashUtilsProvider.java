package com.miraren;

import app.splash.SplashUtils;

public final class SplashUtilsProvider implements ac.a_2 {

    public final SplashScreen splashScreen;

    public SplashUtilsProvider(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public Object invoke() {
        // Each call builds a new SplashUtils from the current launchHelper; nothing is cached.
        return new SplashUtils(splashScreen.launchHelper);
    }
}
