/*
 * Turns each LoginViewModel Event into a step on the login activity or the view model. It resets
 * phone and OTP state, posts one-shot step and loading events, launches OTP work, or starts a
 * Google credential request. Every handled event ends with hideLoading, while null or unlisted
 * events do nothing.
 */
package app.auth.callbacks

import androidx.credentials.GetCredentialRequest
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import auth.viewmodel.LoginViewModel.Event
import auth.viewmodel.OtpActionCoroutine
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.LoginStepperActivity
import kotlinx.coroutines.launch

/**
 * Listens to the action events from the fragments and does the corresponding step.
 */
internal class LoginStateObserver(activity: LoginStepperActivity) : Function1<Event?, Unit> {
    private val activity: LoginStepperActivity

    init {
        this.activity = activity
    }

    override fun invoke(e: Event?) {
        when (e) {
            is Event.Close -> {
                // Close and Exit take the same actions.
                activity.closeFlow()
                activity.viewModel.hideLoading()
            }

            is Event.StepCompleted -> {
                activity.viewModel.hideLoading()
                activity.viewModel.stepEvent.postValue(
                    OneShotValue<Any?>(
                        Unit, null
                    )
                )
            }

            is Event.OtpRequested -> {
                // Every "+" is removed from the phone number, so "+4412345" is stored as
                // "4412345".
                activity.viewModel.mobileNumber = e.phone.replace("+", "")
                activity.viewModel.countryCode = e.countryCode
                activity.viewModel.resetOtp()
                activity.viewModel.resendEvent.postValue(Unit)
                activity.viewModel.hideLoading()
            }

            is Event.ResendOtp -> {
                val viewModel = activity.viewModel
                // ResendOtp and SubmitOtp launch the same OtpActionCoroutine. hideLoading runs
                // right after the launch, not when that coroutine finishes.
                viewModel.viewModelScope.launch(block = OtpActionCoroutine(viewModel))
                activity.viewModel.hideLoading()
            }

            is Event.SubmitOtp -> {
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch(block = OtpActionCoroutine(viewModel))
                activity.viewModel.hideLoading()
            }

            is Event.Reset -> {
                // Reset clears the sent flag and both phone fields, then posts a resend signal and
                // a one-shot loading event of false.
                activity.viewModel.otpSent = false
                activity.viewModel.mobileNumber = ""
                activity.viewModel.countryCode = ""
                activity.viewModel.resendEvent.postValue(Unit)
                activity.viewModel.loadingEvent.postValue(
                    OneShotValue<Any?>(
                        false, null
                    )
                )
                activity.viewModel.hideLoading()
            }

            is Event.ClearSession -> {
                activity.viewModel.resetOtp()
                activity.viewModel.clearSessionEvent.postValue(Unit)
                activity.viewModel.hideLoading()
            }

            is Event.GoogleSignIn -> {
                // googleSignInOption must be set before this event arrives, because the !! throws
                // on null.
                val request = GetCredentialRequest.Builder()
                    .addCredentialOption(activity.viewModel.googleSignInOption!!)
                    .build()
                // The sign-in runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch { activity.signInWithGoogle(request) }
                activity.viewModel.hideLoading()
            }

            is Event.Exit -> {
                activity.closeFlow()
                activity.viewModel.hideLoading()
            }

            else -> {}
        }
    }
}
