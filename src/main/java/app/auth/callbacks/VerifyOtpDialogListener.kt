package app.auth.callbacks

import android.view.View
import app.dialog.AlertDialogHelper
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.VerifyOtpFragment
import com.miraren.translation.CTLangManager

/**
 * Receives button events from the mobile number confirmation dialog shown in VerifyOtpFragment.
 *
 * Confirm: raises the resend event and hides the timer.
 * Cancel: hides the OTP fields, resets the button to "Next" and sends the OTP request.
 */
internal class VerifyOtpDialogListener(
    private val fragment: VerifyOtpFragment
) : AlertDialogHelper.DialogListener {

    override fun onConfirm() {
        // Confirm only raises resendEvent; the resend itself is left to its observers. The timer
        // text is then cleared and hidden.
        fragment.viewModel.resendEvent.value = true
        fragment.binding.clearOtpText.setTextColor(fragment.resources.getColor(R.color.hint_color_edit_text))
        fragment.binding.timerText.text = ""
        fragment.binding.timerText.visibility = View.GONE
    }

    override fun onDismiss() {}

    /**
     * Cancel returns to the "Next" step: it hides the OTP fields and clears actionEvent. It raises
     * resetEvent before calling sendOtp().
     */
    override fun onCancel2() {
        fragment.binding.resendLayout.visibility = View.GONE
        fragment.binding.otpContainer.visibility = View.GONE
        fragment.nextKey = "Next"
        fragment.binding.continueButton.text = CTLangManager.getInstance()
            .translateCode(1206, fragment.nextKey)
        AppUtils.applyAppFont(fragment.binding.continueButton)
        fragment.viewModel.actionEvent.value = OneShotValue(false, null)
        fragment.viewModel.resetEvent.value = Unit
        fragment.viewModel.sendOtp()
    }
}
