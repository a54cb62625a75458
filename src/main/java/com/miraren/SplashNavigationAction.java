/*
 * Observer body for a splash-screen load that picks the next screen by the result's status
 * ordinal. With ordinal 0 and data, the data is serialized with Gson into the game extra,
 * LiveGamesActivity opens and the splash finishes. With ordinal 0 and no data, or ordinal 1, the
 * message feed opens with the stored launch code, extra and flag. Ordinal 2 shows the loading
 * dialog.
 */
package com.miraren;

import android.os.Bundle;

import app.data.Resource;
import app.play.ui.StreamInfo;
import com.miraren.play.LiveGamesActivity;
import com.google.gson.Gson;

public final class SplashNavigationAction implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {

    public final SplashScreen splashScreen;
    /**
     * launchCode, launchExtra and launchFlag are passed unchanged to openMessageFeedTopScroll on
     * both feed paths.
     */
    public final int launchCode;
    public final String launchExtra;
    public final boolean launchFlag;

    public SplashNavigationAction(final SplashScreen splashScreen, final int launchCode, final String launchExtra, final boolean launchFlag) {
        this.splashScreen = splashScreen;
        this.launchCode = launchCode;
        this.launchExtra = launchExtra;
        this.launchFlag = launchFlag;
    }

    @Override
    public kotlin.Unit invoke(Object value) {
        Resource resource = (Resource) value;

        switch (resource.status.ordinal()) {
            case 0:
                splashScreen.dismissProgressDialog();

                if (resource.data != null) {
                    // Data of any type other than StreamInfo throws ClassCastException here.
                    StreamInfo packet = (StreamInfo) resource.data;
                    Bundle extras = new Bundle();
                    extras.putString("game", new Gson().toJson(packet));
                    CTNavigation.launchActivity(splashScreen, LiveGamesActivity.class, extras, 1, "splash");
                    // finish runs after the launch, so the splash screen is removed from the back
                    // stack behind the game screen.
                    splashScreen.finish();
                } else {
                    CTNavigation.openMessageFeedTopScroll(splashScreen, launchCode, launchExtra, launchFlag);
                }
                break;
            case 1:
                splashScreen.dismissProgressDialog();

                CTNavigation.openMessageFeedTopScroll(splashScreen, launchCode, launchExtra, launchFlag);
                break;
            case 2:
                splashScreen.showLoadingDialog();
                break;
            default:
                // Any ordinal above 2 throws NoWhenBranchMatchedException, so each new status
                // needs its own branch here.
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return kotlin.Unit.INSTANCE;
    }
}
