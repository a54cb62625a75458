package callbacks

import com.miraren.auth.ui.LoginStepperActivity

/** Posted when no language is set yet: opens the language chooser over the stepper. */
class LoginStateObserverRunnable(private val activity: LoginStepperActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.hideKeyboardAndShowLanguageChooser()
    }
}
