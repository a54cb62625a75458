/*
 * Reacts to the outcome of Google sign-in. On success it stores the idToken on the view model and
 * builds an encrypted token from userIdentifier and the credential id. It then starts a
 * common-config load and chooses the next step from ConfigManager's index and the selected
 * userType. On failure it shows the message in a short toast.
 */
package app.auth.callbacks

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.model.ConfigManager
import auth.viewmodel.LoadCommonConfigCoroutine
import auth.viewmodel.LoginViewModel.SignInResult
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.LoginStepperActivity
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.launch

/**
 * Handles the result of signing in with a Google credential.
 */
internal class LoginResultObserver(activity: LoginStepperActivity) :
    Function1<SignInResult?, Unit> {
    private val activity: LoginStepperActivity

    init {
        this.activity = activity
    }

    override fun invoke(result: SignInResult?) {
        when (result) {
            is SignInResult.Success -> {
                val credential: GoogleIdTokenCredential = result.credential
                // This idToken is the value later passed with !! to sendVerification below.
                activity.viewModel.idToken = credential.idToken
                // If encryption throws, the error is logged and appleEmailToken is set to null,
                // and the rest of the sign-in flow still runs.
                activity.viewModel.appleEmailToken = try {
                    AppUtils.encryptAes(
                        activity.viewModel.userIdentifier + ";" + credential.id,
                        "ENCRYPTION_KEY_PLACEHOLDER"
                    )
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport(
                        "LoginStepperActivity getAppleEmailToken error:",
                        e, true
                    )
                    null
                }
                val viewModel = activity.viewModel
                // The config load is launched in viewModelScope and not awaited, so the index
                // check below runs right away and does not wait for it.
                viewModel.viewModelScope.launch { LoadCommonConfigCoroutine(viewModel).execute() }
                if (ConfigManager.getInstance()
                        .isIndexEmpty()
                ) {
                    // Blank dial codes count as missing
                    if (activity.viewModel.countryCode
                            ?.trim { it <= ' ' }?.isEmpty() == false
                    ) {
                        activity.viewModel.otpSent = true
                        activity.viewModel.sendVerification(
                            activity.viewModel.idToken!!,
                            activity.viewModel.mobileNumber?.replace("+", ""),
                            activity.viewModel.countryCode
                        )
                    } else {
                        // In this branch otpSent is left unchanged and the verification is sent
                        // with null phone and country values.
                        activity.viewModel.sendVerification(
                            activity.viewModel.idToken!!, null,
                            null
                        )
                    }
                } else {
                    activity.viewModel.clearErrors()
                    // otpSent is set on this path as well, even though no verification is sent
                    // here.
                    activity.viewModel.otpSent = true
                    // 495 marks a new user
                    if (activity.viewModel
                            .userType == 495
                    ) {
                        activity.navigateStep(false)
                    } else {
                        // For any userType other than 495, a one-shot step event is posted instead
                        // of navigating directly.
                        activity.viewModel.stepEvent.postValue(
                            OneShotValue<Any?>(
                                Unit, null
                            )
                        )
                    }
                }
            }

            is SignInResult.Failure -> Toast.makeText(
                activity, result.message,
                Toast.LENGTH_SHORT
            )
                .show()

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
