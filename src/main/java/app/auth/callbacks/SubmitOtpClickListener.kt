package app.auth.callbacks

import android.view.View
import com.miraren.auth.ui.VerifyOtpFragment

/** The Verify OTP button: submits the code typed in the OTP view. */
internal class SubmitOtpClickListener(private val fragment: VerifyOtpFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.submitOtp()
    }
}
