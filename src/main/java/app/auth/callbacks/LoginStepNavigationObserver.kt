package app.auth.callbacks

import androidx.navigation.NavController
import auth.viewmodel.LoginViewModel
import com.miraren.R

/**
 * Moves the stepper's nav host to the screen of the step posted in the view model's stepState
 * (OtpSendResponseHandler posts VERIFY_OTP once the OTP is sent). Nothing happens when the host
 * already shows that step, so a re-delivered value after recreation does not stack a screen.
 */
class LoginStepNavigationObserver(private val navController: NavController) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val destination = when (value) {
            LoginViewModel.Step.SELECT_USER -> R.id.selectUserFragment
            LoginViewModel.Step.ENTER_MOBILE -> R.id.enterMobileFragment
            LoginViewModel.Step.VERIFY_OTP -> R.id.verifyOtpFragment
            else -> return
        }
        if (navController.currentDestination?.id != destination) {
            navController.navigate(destination)
        }
    }
}
