/*
 * Asks loginRepository to send a new OTP to cellNumber and publishes the reply to otpSendResponse,
 * with isLoading true during the call; a failure records an error code in otpErrorCode and then
 * nulls otpSendResponse.
 */
package auth.viewmodel

class SendNewOtpCoroutine(
    private val viewModel: LoginViewModel,
    private val cellNumber: String,
    private val countryCode: String,
    private val otpMessage: String,
    private val name: String,
    private val isResend: Boolean,
) {

    suspend fun execute() {
        val liveData = viewModel.otpSendResponse
        val loading = viewModel.isLoading


        try {
            loading.value = true

            // name comes before otpMessage here, the reverse of the constructor order, and
            // isResend is passed as primaryNumber.
            val r = viewModel.loginRepository.sendNewOtpToCellNumber(
                cellNumber,
                countryCode,
                name,
                otpMessage,
                primaryNumber = isResend
            )
            loading.value = false
            liveData.value = r

        } catch (e: Exception) {
            loading.value = false

            try {
                // The error code is parsed from the exception message, -1 if it is not a number
                viewModel.otpErrorCode.value = e.message?.toIntOrNull() ?: -1
            } catch (ex: Exception) {

            }

            liveData.value = null
        }
    }
}
