package app.auth.callbacks

import androidx.navigation.NavController
import com.miraren.auth.OneShotValue

/** Moves the stepper's nav host to the destination id posted in navigateTo, once. */
class LoginStateObserver2(private val navController: NavController) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val destination = (value as? OneShotValue<*>)?.take() as? Int ?: return
        navController.navigate(destination)
    }
}
