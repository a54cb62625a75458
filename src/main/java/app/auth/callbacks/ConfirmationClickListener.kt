/*
 * Handles a click in VerifyOtpFragment by opening a confirmation dialog for the entered number.
 * The dialog's buttons are routed to VerifyOtpDialogListener, and which dialog appears depends on
 * the country code.
 */
package app.auth.callbacks

import android.view.View
import app.dialog.AlertDialogHelper
import com.miraren.R
import com.miraren.auth.ui.VerifyOtpFragment

/** Shows the mobile number confirmation dialog. */
internal class ConfirmationClickListener(private val fragment: VerifyOtpFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = AlertDialogHelper(fragment.context, R.layout.layout_show_confirmation)
        val listener = VerifyOtpDialogListener(fragment)
        try {
            dialog.listener = listener
        } catch (e: ClassCastException) {
        }
        // Only a country code of exactly "91" gets the two-button alert. Any other code goes
        // through showOtpDialog, and both show the number as "+code number".
        if (fragment.viewModel.countryCode == "91") {
            dialog.showAlert("You will get OTP on", "+${fragment.viewModel.countryCode} ${fragment.viewModel.mobileNumber}",
                "Continue", "Change Number", true, false)
        } else {
            dialog.showOtpDialog("+${fragment.viewModel.countryCode} ${fragment.viewModel.mobileNumber}")
        }
    }
}
