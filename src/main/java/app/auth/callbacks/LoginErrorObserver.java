/*
 * Turns an Integer error code from observed data into a short toast on the login activity. Code 1
 * shows the no_internet string, and every other value shows the generic err_msg string.
 */
package app.auth.callbacks;

import android.widget.Toast;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.auth.ui.LoginStepperActivity;

/** Error observer for ViewModel LiveData */
public final class LoginErrorObserver implements androidx.lifecycle.Observer {

    private final LoginStepperActivity activity;

    public LoginErrorObserver(LoginStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object arg) {
        Integer errorCode = (Integer) arg;
        // The null test comes first, so a null code falls to the generic message instead of
        // throwing when it is unboxed.
        if (errorCode != null && errorCode == 1) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.err_msg), Toast.LENGTH_SHORT);
        }
    }
}
