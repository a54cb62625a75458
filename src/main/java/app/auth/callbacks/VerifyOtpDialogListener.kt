package app.auth.callbacks

import android.view.View
import androidx.lifecycle.viewModelScope
import app.dialog.AlertDialogHelper
import auth.viewmodel.OtpActionCoroutine
import kotlinx.coroutines.launch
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
        fragment.binding.linkResendOtp.setTextColor(fragment.resources.getColor(R.color.hint_color_edit_text))
        fragment.binding.tvOtpTimer.text = ""
        fragment.binding.tvOtpTimer.visibility = View.GONE
    }

    override fun onDismiss() {}

    /**
     * Cancel returns to the "Next" step: it hides the OTP fields and clears loadingEvent. It raises
     * resendEvent before sending the OTP again.
     */
    override fun onCancelClicked() {
        fragment.binding.layoutResendOtp.visibility = View.GONE
        fragment.binding.layoutSmsOtp.visibility = View.GONE
        fragment.nextKey = "Next"
        fragment.binding.btnSelectUser.text = CTLangManager.getInstance()
            .translateCode(1206, fragment.nextKey)
        AppUtils.applyAppFont(fragment.binding.btnSelectUser)
        fragment.viewModel.loadingEvent.value = OneShotValue(false, null)
        fragment.viewModel.resendEvent.value = Unit
        fragment.viewModel.viewModelScope.launch(block = OtpActionCoroutine(fragment.viewModel))
    }
}
