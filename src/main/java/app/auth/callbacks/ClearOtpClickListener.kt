package app.auth.callbacks

import android.view.View
import com.miraren.auth.ui.VerifyOtpFragment

/** The "Clear OTP" text: empties the OTP view so the code can be typed again. */
internal class ClearOtpClickListener(private val fragment: VerifyOtpFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.binding.etSmsCode.setText("")
    }
}
