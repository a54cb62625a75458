package callbacks

import com.miraren.auth.ui.VerifyOtpFragment

/**
 * VerifyOtpFragment's resendEvent observer: the view model raises it when the OTP is sent again,
 * the number changes or the step is reset (its stored otp already cleared), so the code typed so
 * far is emptied for the new one.
 */
class DropdownRetryListener(private val fragment: VerifyOtpFragment) : (Unit) -> Unit {
    override fun invoke(value: Unit) {
        fragment.binding.etSmsCode.setText("")
    }
}
