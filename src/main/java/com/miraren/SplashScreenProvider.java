/*
 * Supplies the splash screen's ViewModel factory when the factory is requested. Each invoke builds
 * a new SplashScreenViewModel from the screen's current navigator and returns it as the factory.
 */
package com.miraren;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;
import viewmodel.SplashScreenViewModel;

public final class SplashScreenProvider implements Function0<ViewModelProvider.Factory> {
    public final SplashScreen splashScreen;

    public SplashScreenProvider(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return new SplashScreenViewModel(this.splashScreen.getNavigator());
    }
}
