package callbacks

import androidx.lifecycle.Observer
import com.miraren.AppUtils
import com.miraren.auth.ui.LoginStepperActivity

/** Shows the progress dialog while the login view model is loading. */
class LoginStatusObserver(private val activity: LoginStepperActivity) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            AppUtils.showProgressDialog(activity, "Please wait...")
        } else {
            AppUtils.dismissProgressDialog(activity)
        }
    }
}
