/*
 * On a true login result, creates the default notification channel and then calls the view model's
 * launchCommConfig with the cid from VVPollApp.getMyCid. A false result does nothing, and a null
 * one throws when unboxed.
 */
package app.auth.callbacks;

import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.auth.ui.LoginStepperActivity;

import auth.viewmodel.LoginViewModel;

/** Observer for login success */
public final class LoginSuccessObserver implements androidx.lifecycle.Observer {

    private final LoginStepperActivity activity;

    public LoginSuccessObserver(LoginStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object arg) {
        Boolean success = (Boolean) arg;
        if (success) {
            LoginStepperActivity loginActivity = activity;
            AppUtils.createDefaultNotificationChannel(loginActivity);
            LoginViewModel vm = loginActivity.getViewModel();
            int cid = VVPollApp.getMyCid();
            vm.launchCommConfig(cid);
        }
    }
}
