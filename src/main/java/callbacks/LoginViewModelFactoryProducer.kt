package callbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miraren.auth.ui.LoginStepperActivity

/**
 * Factory producer for the login fragments' activityViewModels: the LoginViewModel is the one of
 * the hosting LoginStepperActivity, built by its factory.
 */
class LoginViewModelFactoryProducer(private val fragment: Fragment, private val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (fragment.requireActivity() as LoginStepperActivity).factory
}
