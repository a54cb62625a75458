package app.auth.callbacks

import com.miraren.ActivityLogger
import com.miraren.auth.ui.VerifyOtpFragment
import com.miraren.model.json.GetJSONResponseHelper
import app.dialog.ApiErrorDialogs
import java.util.Locale

/**
 * VerifyOtpFragment: handles the OTP read from SMS.
 * When the navigation is "KeepSame" the OTP is filled in and submitted;
 * a status of 0 shows an API error dialog.
 */
internal class GetOtpSmsResponseHandler(
    private val fragment: VerifyOtpFragment
) : (GetJSONResponseHelper.GetOTPFromSMSResponse?) -> Unit {

    override fun invoke(response: GetJSONResponseHelper.GetOTPFromSMSResponse?) {
        if (response == null) return

        try {
            when (response.Status) {
                // Only status 0 shows a dialog here.
                0 -> ApiErrorDialogs.showApiError(
                    fragment.context, response.Message, response.Navigation
                )
                1 -> {
                    val navigation = response.Navigation.lowercase(Locale.getDefault())
                    // Any other navigation value with status 1 is ignored, so nothing is filled in
                    // or submitted.
                    if ("keepsame" == navigation) {
                        // The code is written into otpView before submitOtp() so the submit uses
                        // it.
                        fragment.binding.etSmsCode.setText(response.OTP)
                        fragment.submitOtp()
                    }
                }
            }
        } catch (ex: Exception) {
            // Errors here are only logged; no dialog is shown.
            ActivityLogger.logErrorReport(
                "VerifyOtpFragment parseGetOTPFromSMSResponse error:", ex, true
            )
        }
    }
}
