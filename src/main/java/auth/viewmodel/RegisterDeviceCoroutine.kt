/*
 * Registers the device through feedFinder, copies flag into the response's parseResponse and
 * publishes it wrapped in a OneShotValue to registerResult, with isLoading true during the call.
 */
package auth.viewmodel

import app.inbox.registerDevice
import com.miraren.auth.OneShotValue

class RegisterDeviceCoroutine(
    private val viewModel: LoginViewModel,
    private val flag: Boolean,
) {
    suspend fun execute() {


        val loading = viewModel.isLoading


        try {
            loading.value = true

            val response = viewModel.feedFinder.registerDevice()
            response.parseResponse = flag
            loading.value = false
            viewModel.registerResult.value = OneShotValue(response, null)

        } catch (e: Exception) {
            // Failures leave registerResult unchanged.
            loading.value = false
        }
    }
}
