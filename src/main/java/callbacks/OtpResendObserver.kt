package callbacks

import androidx.lifecycle.viewModelScope
import auth.viewmodel.OtpActionCoroutine
import com.miraren.auth.ui.VerifyOtpFragment
import kotlinx.coroutines.launch

/**
 * VerifyOtpFragment's resendEvent observer: the view model raises it when the OTP is sent again,
 * the number changes or the step is reset (its stored otp already cleared), so the code typed so
 * far is emptied for the new one. A true value is the resend the user confirmed: the OTP is asked for
 * again.
 */
class OtpResendObserver(private val fragment: VerifyOtpFragment) : (Any) -> Unit {
    override fun invoke(value: Any) {
        fragment.binding.etSmsCode.setText("")
        if (value == true) {
            fragment.viewModel.viewModelScope.launch(block = OtpActionCoroutine(fragment.viewModel))
        }
    }
}
