/*
 * Routes the splash screen once the common config request answers. For a GetCommonConfigResponse
 * with both the stored config Index and the config URL empty, it opens the login stepper if there
 * is no session token and classification otherwise. Any other GetCommonConfigResponse opens the
 * game screen. Other data shows an error toast, and errors show a dialog, the no-internet one for
 * code 1.
 */
package com.miraren;

import android.widget.Toast;

import com.miraren.model.json.GetJSONResponseHelper;

import app.model.ConfigManager;
import app.dialog.ApiErrorDialogs;

public final class SplashConfigCallback implements ApiResponseListener {
    public final SplashScreen splashScreen;
    public SplashConfigCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void apiSuccessListener(Object data) {
        // The progress dialog is dismissed first on every path, success or error.
        splashScreen.dismissProgressDialog();
        if (data instanceof GetJSONResponseHelper.GetCommonConfigResponse) {
            String commMobile = ConfigManager.getInstance().config.Index;
            if (commMobile.length() == 0) {
                String stepperKey = VVPollApp.getConfigUrl();
                if (stepperKey.length() == 0) {
                    if(!VVPollApp.instance.getSessionPrefs().hasToken()){
                        CTNavigation.openLoginStepper(5, splashScreen, null, "transition");
                    }else{
                        CTNavigation.openClassification(5, splashScreen, null, "select_comm");
                    }
                } else {
                    // A stored config URL leads to the game screen even without an Index.
                    splashScreen.openGameScreen(5, "select_comm");
                }
            } else {
                splashScreen.openGameScreen(5, "select_comm");
            }
            // The splash screen finishes here only after the login stepper or classification opens;
            // openGameScreen finishes it itself once the next screen opens. For unexpected data it
            // stays open and shows a toast.
            if (commMobile.length() == 0 && VVPollApp.getConfigUrl().length() == 0)
                splashScreen.finish();
        } else {
            AppUtils.showToast(splashScreen, splashScreen.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
        }
    }

    @Override
    public final void apiErrorListener(int error) {
        splashScreen.dismissProgressDialog();
        // Code 1 gets the no-internet dialog with only an OK button, since its cancel label is
        // empty; any other code, such as 11, gets the generic dialog with OK and Cancel.
        if (error == 1) {
            ApiErrorDialogs.showDialog(splashScreen, splashScreen.getResources().getString(R.string.no_internet),
                    splashScreen.getResources().getString(R.string.check_internet), splashScreen.getResources().getString(R.string.ok), "", 11, false);
        } else {
            ApiErrorDialogs.showDialog(splashScreen, "Error", splashScreen.getResources().getString(R.string.err_msg),
                    splashScreen.getResources().getString(R.string.ok), splashScreen.getResources().getString(R.string.Cancel), 11, false);
        }
    }

    @Override
    public final void apiErrorListener(int error, String title, String message) {
        throw new kotlin.NotImplementedError();
    }

}
