/*
 * Reacts to the response of sending a new OTP to a mobile number. Status 1 with navigation
 * "keepsame" reveals the OTP input, switches the main button to submitting the OTP and starts an
 * OtpCountDownTimer while the resend link is disabled. Status 0 returns the UI state to Idle and
 * shows the server message. Every non-null response, whatever its status, ends with a focus
 * request after 100 ms and a cleared error message.
 */
package app.auth.callbacks

import android.view.View
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.auth.ui.VerifyOtpFragment
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import app.dialog.ApiErrorDialogs
import auth.viewmodel.LoginViewModel
import java.util.Locale

/**
 * VerifyOtpFragment: handles the OTP dispatch result; on success re-enables the fields
 * and starts the resend countdown timer; on failure resets the UI state and shows an
 * API error dialog.
 */
internal class SendOtpResponseHandler(
    private val fragment: VerifyOtpFragment
) : (GetJSONResponseHelper.SendNewOTPToCellNumberResponse?) -> Unit {

    override fun invoke(response: GetJSONResponseHelper.SendNewOTPToCellNumberResponse?) {
        if (response == null) return

        try {
            when (response.Status) {
                1 -> {
                    // Navigation is lowercased with Locale.ROOT, so "KeepSame" matches. Status 1
                    // with any other navigation leaves the screen unchanged.
                    val navigation = response.Navigation.lowercase(Locale.ROOT)
                    if ("keepsame" == navigation) {
                        fragment.binding.layoutResendOtp.visibility = View.VISIBLE
                        fragment.binding.layoutSmsOtp.visibility = View.VISIBLE
                        fragment.binding.btnSelectUser.isEnabled = true

                        fragment.nextKey = "Verify OTP"
                        fragment.binding.btnSelectUser.text = CTLangManager.getInstance()
                            .translateCode(
                                1209, fragment.nextKey
                            )
                        AppUtils.applyAppFont(fragment.binding.btnSelectUser)
                        fragment.binding.etSmsCode.itemCount = fragment.viewModel.otpLength
                        fragment.binding.etSmsCode.requestFocus()
                        fragment.binding.btnSelectUser.setOnClickListener(
                            SubmitOtpClickListener(fragment)
                        )
                        fragment.binding.linkResendOtp.isClickable = false
                        fragment.binding.tvOtpTimer.visibility = View.VISIBLE
                        fragment.binding.tvOtpTimer.text = fragment.viewModel.otpWaitSeconds.toString()
                        fragment.binding.linkResendOtp.setTextColor(
                            fragment.resources.getColor(R.color.hint_color_edit_text)
                        )
                        // otpTimer is seeded before the timer is built because OtpCountDownTimer
                        // decrements it on every tick. For example, 30 wait seconds gives a 30000
                        // ms countdown.
                        fragment.viewModel.otpTimer = fragment.viewModel.otpWaitSeconds
                        fragment.viewModel.timerObj = OtpCountDownTimer(
                            fragment,
                            (fragment.viewModel.otpTimer * 1000).toLong()
                        )
                        fragment.viewModel.timerObj?.start()
                    }
                }
                0 -> {
                    fragment.viewModel.uiState.value = LoginViewModel.UiState.Idle
                    ApiErrorDialogs.showApiError(
                        fragment.context, response.Message, response.Navigation
                    )
                }
            }
        } catch (ex: Exception) {
            // Any exception while updating the views is logged and a generic error dialog is
            // shown. Execution still continues to the focus and cleanup steps below.
            ActivityLogger.logErrorReport(
                "NewLoginActivity parseSendNewOTPToCellNumberResponse error:", ex, true
            )
            ApiErrorDialogs.showDialog(
                fragment.context, "Error",
                fragment.resources.getString(R.string.err_msg),
                fragment.resources.getString(R.string.ok),
                fragment.resources.getString(R.string.Cancel),
                11, false
            )
        }

        // Falls back to the code field when the activity is null or nothing has focus, so the
        // delayed FocusRunnable always has a view to post on.
        val view = fragment.activity?.currentFocus ?: fragment.binding.etSmsCode
        view.postDelayed(FocusRunnable(fragment), 100L)
        // Cleared on every non-null response, after any dialog above has been shown.
        fragment.viewModel.errorMessageEvent.value = null
    }
}
