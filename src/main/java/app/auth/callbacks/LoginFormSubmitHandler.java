/*
 * Applies an existing account that the user picked to the login activity's view model, then
 * signals a step change. It marks the selection, stores the country code and phone number, and
 * posts a fresh OneShotValue to stepChangeEvent.
 */
package app.auth.callbacks;

import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.LoginStepperActivity;

import app.session.ExistingAccount;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Handler for a chosen existing account */
public final class LoginFormSubmitHandler implements Function1 {

    private final LoginStepperActivity activity;

    public LoginFormSubmitHandler(LoginStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg) {
        // A null account changes nothing, and kotlin.Unit.INSTANCE is returned either way.
        ExistingAccount account = (ExistingAccount) arg;
        if (account != null) {
            // State is cleared only for an account with a non-empty phone, and before the new
            // values are written, so the clear cannot wipe them.
            if (account.getCellPhone().length() > 0) {
                activity.getViewModel().clearState();
            }

            activity.getViewModel().accountSelected.setValue(Unit.INSTANCE);
            // Every plus sign is removed, so "+91" is stored as "91".
            activity.getViewModel().countryCode = account.getCountryCode().replace("+", "");
            activity.getViewModel().mobileNumber = account.getCellPhone();
            activity.getViewModel().stepChangeEvent.setValue(new OneShotValue<>(false, null));
        }
        return Unit.INSTANCE;
    }
}
