package auth.viewmodel

import com.miraren.auth.OneShotValue

class RegisterDeviceCoroutine(
    private val viewModel: LoginViewModel,
    private val flag: Boolean,
) {
    suspend fun execute() {


        val loading = viewModel.isLoading


        try {
            loading.i(true)

            val response = viewModel.feedFinder.registerDevice()
            // This is set before wrapping, so the OneShotValue carries the flag.
            response.parseResponse = flag
            loading.i(false)
            viewModel.registerResult.i(OneShotValue(response, null))

        } catch (e: Exception) {
            // A failure leaves registerResult unchanged.
            loading.i(false)
        }
    }
}
