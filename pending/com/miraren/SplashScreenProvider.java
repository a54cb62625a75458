package com.miraren;

import viewmodel.SplashScreenViewModel;

public final class SplashScreenProvider implements ac.a_2 {
    public final SplashScreen splashScreen;

    public SplashScreenProvider(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * Builds a new SplashScreenViewModel on each call, wired to the splash screen's navigator.
     */
    @Override
    public Object invoke() {
        return new SplashScreenViewModel(this.splashScreen.navigator);
    }
}
