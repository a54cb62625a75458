/*
 * Fetches an OTP for cellNumber from the view model's loginRepository and publishes it to
 * otpResponse, with isLoading true while the call runs.
 */
package auth.viewmodel

class GetOtpFromSmsCoroutine(
    private val viewModel: LoginViewModel,
    private val cellNumber: String,
) {

    suspend fun execute() {

        val liveResponse = viewModel.otpResponse
        val loading = viewModel.isLoading


        try {
            loading.value = true

            val response = viewModel.loginRepository.getOtpFromSms(cellNumber)
            loading.value = false
            liveResponse.value = response

        } catch (e: Exception) {
            // Any exception leaves otpResponse null.
            loading.value = false
            liveResponse.value = null
        }
    }
}
