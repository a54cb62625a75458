package app.auth.callbacks

import androidx.lifecycle.Observer
import app.dialog.AlertDialogHelper
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.VerifyOtpFragment

/**
 * The OTP login found no account for the number: the server's two lines are shown, and confirming
 * sends the login once more with the CreateNewUserToken the reply carried (LoginResponseHandler
 * keeps it in the view model), which creates the new user.
 */
class UserNotFoundObserver(private val fragment: VerifyOtpFragment) : Observer<OneShotValue<Pair<String, String>>> {
    override fun onChanged(value: OneShotValue<Pair<String, String>>) {
        val lines = value.take() ?: return
        val dialog = AlertDialogHelper(fragment.requireContext())
        dialog.listener = object : AlertDialogHelper.DialogListener {
            override fun onConfirm() {
                fragment.viewModel.resubmit()
            }

            override fun onDismiss() {}

            override fun onCancelClicked() {}
        }
        dialog.showAlert(lines.first, lines.second, "Create Account", "Cancel", true, false)
    }
}
