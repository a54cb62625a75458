package app.auth.callbacks;

import com.miraren.VVPollApp;
import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.LoginStepperActivity;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;
import auth.viewmodel.LoginViewModel;
import auth.viewmodel.RegisterDeviceCoroutine;
import app.coroutines.CoroutineLauncher;
import app.model.AppConfig;

/**
 * Reacts only to a non-null config whose CommunityID equals the current community. Other configs
 * are ignored.
 */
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
            if (communityID == VVPollApp.getMyCid()) {
                LoginStepperActivity loginStepperActivity = this.activity;
                // The view model is reset before device registration starts. The launch runs in
                // the view model scope, so it is cancelled when the view model is cleared.
                loginStepperActivity.getViewModel().reset();
                LoginViewModel viewModel = loginStepperActivity.getViewModel();
                RegisterDeviceCoroutine registerDeviceCoroutine = new RegisterDeviceCoroutine(viewModel, false, null);
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, registerDeviceCoroutine, 3);
                // Posts a one-shot TRUE once registration has been launched.
                loginStepperActivity.getViewModel().oneShotResult.setValue(new OneShotValue<>(Boolean.TRUE, null));
            }
        }
    }
}
