/*
 * Drives the resend-OTP countdown for VerifyOtpFragment. Each tick writes the view model's
 * otpTimer into the timer view and then decrements it, and finishing hides the timer and
 * re-enables the resend link.
 */
package app.auth.callbacks

import android.os.CountDownTimer
import android.view.View
import com.miraren.R
import com.miraren.auth.ui.VerifyOtpFragment

/** Countdown with one-second ticks; shows the remaining seconds and makes the link clickable again when it finishes. */
internal class OtpCountDownTimer(
    private val fragment: VerifyOtpFragment,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        if (fragment.isAdded) {
            fragment.binding.tvOtpTimer.text = fragment.viewModel.otpTimer.toString()
        }
        // The count is decremented even while the fragment is detached, so it keeps pace with the
        // ticks. The value shown is the one before decrementing, for example 30 and then 29.
        fragment.viewModel.otpTimer--
    }

    override fun onFinish() {
        if (fragment.isAdded) {
            fragment.binding.tvOtpTimer.visibility = View.GONE
            fragment.binding.tvOtpTimer.text = ""
            fragment.binding.linkResendOtp.setTextColor(fragment.resources.getColor(R.color.link))
            fragment.binding.linkResendOtp.isClickable = true
            fragment.binding.etSmsCode.requestFocus()
        }
    }
}
