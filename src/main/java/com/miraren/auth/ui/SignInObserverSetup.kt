/*
 * Connects the login view model's LiveData and the nav controller to LoginStepperActivity; the
 * activity creates it and calls run from onCreate once the nav controller exists. Most streams get
 * a callback object built around the activity, many wrapped in LiveDataObserverWrapper so a
 * function type can serve as an Observer; all use the activity as lifecycle owner. Destination
 * changes drive the step icons, and the language label is filled in and made clickable only when
 * an update is flagged.
 */
package com.miraren.auth.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.NavController
import app.auth.callbacks.CommunityChangeObserver
import app.auth.callbacks.CommunityRedirectObserver
import app.auth.callbacks.DispatchCallback
import app.auth.callbacks.LoginErrorObserver
import app.auth.callbacks.LoginFormSubmitHandler
import app.auth.callbacks.LoginResultObserver
import app.auth.callbacks.LoginStateObserver
import app.auth.callbacks.LoginStepNavigationObserver
import callbacks.LoginStateObserverRunnable
import callbacks.LoginStatusObserver
import app.auth.callbacks.LoginStepperMultiCallback
import app.auth.callbacks.LoginStepperResultHandler
import app.auth.callbacks.LoginSuccessObserver
import app.auth.callbacks.OtpSendResponseHandler
import app.auth.callbacks.StepImageMarginAdjuster
import app.auth.callbacks.UiConfigResponseHandler
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.translation.CTLangManager
import app.model.ConfigManager
import androidx.lifecycle.viewModelScope
import auth.viewmodel.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignInObserverSetup(private val activity: LoginStepperActivity, private val value: NavController) {

    fun run() {
        // Step state changes are turned into navigation by LoginStepNavigationObserver, which
        // holds the controller.
        activity.viewModel.stepState.observe(activity, LiveDataObserverWrapper(LoginStepNavigationObserver(value)))

        // The nav controller calls this at once for the current destination, then on each change;
        // ids map to steps 1 to 3 and anything else to 0.
        value.addOnDestinationChangedListener { _, destination, _ ->
            activity.updateStepImages(
                when (destination.id) {
                    R.id.selectUserFragment -> 1
                    R.id.enterMobileFragment -> 2
                    R.id.verifyOtpFragment -> 3
                    else -> 0
                }
            )
        }

        // LiveData observers
        activity.viewModel.errorMessage.observe(activity, LoginErrorObserver(activity))
        // The casts let each callback object be passed where a function of Any? is expected.
        activity.viewModel.loginState.observe(activity, LiveDataObserverWrapper(LoginStateObserver(activity) as (Any?) -> Unit))

        // logoutEvent uses the same DispatchCallback with 0 as the SMS retriever success path in
        // the activity.
        activity.viewModel.logoutEvent.observe(activity, LiveDataObserverWrapper(
            DispatchCallback(activity, 0) as (Any?) -> Unit)
        )

        activity.viewModel.loginResult.observe(activity, LiveDataObserverWrapper(LoginResultObserver(activity) as (Any?) -> Unit))
        activity.viewModel.formSubmitEvent.observe(activity, LiveDataObserverWrapper(LoginFormSubmitHandler(activity) as (Any?) -> Unit))
        // The login is done: its "Please wait..." (LoginStatusObserver) closes while this screen is alive, as
        // AppUtils.dismissProgressDialog expects (it skips a finishing screen), before the stepper routes on.
        activity.viewModel.stepperEvent.observe(activity) { activity.viewModel.hideLoading() }
        activity.viewModel.stepperEvent.observe(activity, LiveDataObserverWrapper(LoginStepperMultiCallback(activity, 0) as (Any?) -> Unit))
        // The step after a login that has no community yet (LoginStepperMultiCallback, true): the community choice.
        activity.viewModel.nextStepEvent.observe(activity) { if (it.take() != null) activity.proceedToCommunitySelection() }
        activity.viewModel.communityRedirect.observe(activity, CommunityRedirectObserver(activity))
        // "Create New Account" (ClearSession): the old session is dropped and Google sign-in starts.
        activity.viewModel.clearSessionEvent.observe(activity) {
            // clearSession is launched on IO and not awaited; loginState is set right away on the
            // main thread.
            activity.viewModel.viewModelScope.launch(Dispatchers.IO) { activity.viewModel.clearSession() }
            activity.viewModel.loginState.value = LoginViewModel.Event.GoogleSignIn
        }
        activity.viewModel.stepperResult.observe(activity, LiveDataObserverWrapper(LoginStepperResultHandler(activity, 0) as (Any?) -> Unit))
        activity.viewModel.loginSuccess.observe(activity, LoginSuccessObserver(activity))
        // loginError and errorMessage each get their own LoginErrorObserver instance.
        activity.viewModel.loginError.observe(activity, LoginErrorObserver(activity))

        activity.viewModel.isLoading.observe(activity, LoginStatusObserver(activity))

        activity.viewModel.commConfig.observe(activity, CommunityChangeObserver(activity))

        activity.viewModel.uiConfig.observe(activity, LiveDataObserverWrapper(UiConfigResponseHandler(activity) as (Any?) -> Unit))

        // post runs the margin adjusters after the current layout pass, when the icons have been
        // measured.
        activity.binding.stepImage1.post(StepImageMarginAdjuster(activity.binding.stepImage1))
        activity.binding.stepImage2.post(StepImageMarginAdjuster(activity.binding.stepImage2))
        activity.binding.stepImage3.post(StepImageMarginAdjuster(activity.binding.stepImage3))
        activity.viewModel.otpSendResponse.observe(activity, LiveDataObserverWrapper(OtpSendResponseHandler(activity) as (Any?) -> Unit))

        // The label text is set before the visibility check, so it is filled in even when hidden.
        activity.binding.selectLangText.text = LoginStepperActivity.currentLanguageName()
        AppUtils.applyAppFont(activity.binding.selectLangText)
        if (ConfigManager.getInstance().isUpdateAvailable) {
            activity.binding.selectLangText.visibility = View.VISIBLE
            activity.binding.selectLangText.setOnClickListener {
                activity.hideKeyboardAndShowLanguageChooser()
            }

            if (!CTLangManager.hasLanguageSet()) {
                // Posting to the main looper runs the runnable after run returns, when every
                // observer above is attached.
                Handler(Looper.getMainLooper())
                    .post(LoginStateObserverRunnable(activity, 0))
            }
        } else {
            activity.binding.selectLangText.visibility = View.GONE
        }
    }
}
