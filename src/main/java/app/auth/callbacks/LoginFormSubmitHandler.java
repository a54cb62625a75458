package app.auth.callbacks;

import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.LoginStepperActivity;

import app.session.ExistingAccount;

/** Handler for a chosen existing account */
public final class LoginFormSubmitHandler implements ac.l_2 {

    private final LoginStepperActivity activity;

    public LoginFormSubmitHandler(LoginStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg) {
        // A null account changes nothing, and nb.y_2.a is returned either way.
        ExistingAccount account = (ExistingAccount) arg;
        if (account != null) {
            // The view model is cleared only for an account with a non-empty phone, and before the
            // fields below are set, so the clear cannot wipe the new selection.
            if (account.getCellPhone().length() > 0) {
                activity.getViewModel().clearState();
            }

            activity.getViewModel().accountSelected.i(nb.y_2.a);
            activity.getViewModel().countryCode = jc.q_2.o(account.getCountryCode(), "+", "");
            activity.getViewModel().cellPhone = account.getCellPhone();
            activity.getViewModel().stepChangeEvent.i(new OneShotValue<>(false, null));
        }
        return nb.y_2.a;
    }
}
