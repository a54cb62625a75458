/*
 * Supplies a ViewModelProvider.Factory for the splash screen; each invoke builds a new SplashUtils
 * from the screen's launch helper.
 */
package com.miraren;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;
import app.splash.SplashUtils;

public final class SplashUtilsProvider implements Function0<ViewModelProvider.Factory> {

    public final SplashScreen splashScreen;

    public SplashUtilsProvider(final SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // getLaunchHelper is read at call time, so the factory uses whichever helper the screen
        // holds then.
        return new SplashUtils(splashScreen.getLaunchHelper());
    }
}
