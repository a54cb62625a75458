package app.auth.callbacks

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.miraren.auth.ui.VerifyOtpFragment

/** Puts the focus on the OTP view and opens the keyboard for it, once the response is handled. */
internal class FocusRunnable(private val fragment: VerifyOtpFragment) : Runnable {
    override fun run() {
        // The runnable is posted with a delay, so the fragment may be gone by then.
        if (!fragment.isAdded) return
        val otpView = fragment.binding.etSmsCode
        otpView.requestFocus()
        val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(otpView, InputMethodManager.SHOW_IMPLICIT)
    }
}
