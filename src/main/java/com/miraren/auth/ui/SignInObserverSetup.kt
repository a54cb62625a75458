package com.miraren.auth.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.NavController
import app.auth.callbacks.CommunityChangeObserver
import app.auth.callbacks.DispatchCallback
import app.auth.callbacks.LoginDismissListener
import app.auth.callbacks.LoginErrorObserver
import callbacks.LoginErrorObserver2
import app.auth.callbacks.LoginFormSubmitHandler
import app.auth.callbacks.LoginResultObserver
import app.auth.callbacks.LoginStateObserver
import app.auth.callbacks.LoginStateObserver2
import callbacks.LoginStateObserverRunnable
import callbacks.LoginStatusObserver
import app.auth.callbacks.LoginStepperMultiCallback
import app.auth.callbacks.LoginStepperResultHandler
import app.auth.callbacks.LoginSuccessObserver
import app.auth.callbacks.OtpSendResponseHandler
import app.auth.callbacks.StepImageMarginAdjuster
import app.auth.callbacks.UiConfigResponseHandler
import com.miraren.CTUtils
import com.miraren.translation.CTLangManager
import app.model.ConfigManager

/**
 * Every observer is tied to the activity's lifecycle and stops receiving after it is destroyed.
 * LiveData.observe must be called on the main thread, so run() is called there.
 */
class SignInObserverSetup(private val activity: LoginStepperActivity, private val value: NavController) {

    fun run() {
        activity.viewModel.navigateTo.observe(activity, LiveDataObserverWrapper(LoginStateObserver(value)))

        // This listener stays on the NavController for as long as the controller lives.
        value.addOnDestinationChangedListener(LoginDismissListener(activity))

        // LiveData observers
        activity.viewModel.errorMessage.observe(activity, LiveDataObserverWrapper(LoginErrorObserver(activity)))
        activity.viewModel.loginState.observe(activity, LiveDataObserverWrapper(LoginStateObserver2(activity)))

        activity.viewModel.logoutEvent.observe(activity, LiveDataObserverWrapper(
            DispatchCallback(activity, 0))
        )

        activity.viewModel.loginResult.observe(activity, LiveDataObserverWrapper(LoginResultObserver(activity)))
        activity.viewModel.formSubmitEvent.observe(activity, LiveDataObserverWrapper(LoginFormSubmitHandler(activity)))
        activity.viewModel.stepperEvent.observe(activity, LiveDataObserverWrapper(LoginStepperMultiCallback(activity, 0)))
        activity.viewModel.stepperResult.observe(activity, LiveDataObserverWrapper(LoginStepperResultHandler(activity, 0)))
        // These observers are passed unwrapped and receive their values directly.
        activity.viewModel.loginSuccess.observe(activity, LoginSuccessObserver(activity))
        activity.viewModel.loginError.observe(activity, LoginErrorObserver2(activity))

        activity.viewModel.loginStatus.observe(activity, LoginStatusObserver(activity))

        activity.viewModel.communityChange.observe(activity, CommunityChangeObserver(activity))

        activity.viewModel.uiConfig.observe(activity, LiveDataObserverWrapper(UiConfigResponseHandler(activity)))

        activity.viewModel.stepImageEvent.observe(activity, LiveDataObserverWrapper(StepImageMarginAdjuster()))
        activity.viewModel.otpSendResponse.observe(activity, OtpSendResponseHandler(activity))

        // The label is filled even when it ends up hidden below.
        activity.binding.selectLangText.text = LoginStepperActivity.currentLanguageName()
        CTUtils.applyAppFont(activity.binding.selectLangText)
        // The language label is shown and clickable only when isUpdateAvailable is true; otherwise
        // it is GONE and takes no space.
        if (ConfigManager.getInstance().isUpdateAvailable) {
            activity.binding.selectLangText.visibility = View.VISIBLE
            activity.binding.selectLangText.setOnClickListener {
                activity.hideKeyboardAndShowLanguageChooser()
            }

            // The chooser is posted rather than run inline, so it opens only after run() returns
            // and setup is complete.
            if (!CTLangManager.getInstance().hasLanguageSet()) {
                Handler(Looper.getMainLooper())
                    .post(LoginStateObserverRunnable(activity, 0))
            }
        } else {
            activity.binding.selectLangText.visibility = View.GONE
        }
    }
}
