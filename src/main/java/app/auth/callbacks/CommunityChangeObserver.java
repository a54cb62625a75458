/*
 * Reacts to a new app configuration value. When it names the community the app is currently set
 * to, it resets the login view model, starts device registration and posts a one-shot true result.
 * A null value or any other community id is ignored.
 */
package app.auth.callbacks;

import com.miraren.VVPollApp;
import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.LoginStepperActivity;

import androidx.lifecycle.Observer;
import auth.viewmodel.LoginViewModel;
import app.model.AppConfig;

public final class CommunityChangeObserver implements Observer {
    public final LoginStepperActivity activity;

    public CommunityChangeObserver(LoginStepperActivity loginStepperActivity) {
        this.activity = loginStepperActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        AppConfig cfg = (AppConfig) obj;
        if (cfg != null) {
            int communityID = cfg.CommunityID;
            // Only a config for the current community restarts the flow. Reset runs before
            // launchRegisterDevice, so the registration call sees the view model after the reset.
            if (communityID == VVPollApp.getMyCid()) {
                LoginStepperActivity loginStepperActivity = this.activity;
                loginStepperActivity.getViewModel().reset();
                LoginViewModel viewModel = loginStepperActivity.getViewModel();
                viewModel.launchRegisterDevice(false);
                // TRUE is wrapped in a OneShotValue, which consumers read through take(), as the
                // select-user handlers do.
                loginStepperActivity.getViewModel().oneShotResult.setValue(new OneShotValue<>(Boolean.TRUE, null));
            }
        }
    }
}
