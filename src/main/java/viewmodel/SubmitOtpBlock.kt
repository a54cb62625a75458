package viewmodel

import auth.viewmodel.LoginViewModel
import com.miraren.auth.OneShotValue
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the typed OTP with Function=Login. The reply goes to otpLoginResult once; a failed request
 * reports its code (the exception message, -1 if not a number) to loginError.
 */
class SubmitOtpBlock(
    private val viewModel: LoginViewModel,
    private val mobileForBackend: String,
    private val countryCode: String?,
    private val otpInput: String,
    private val bodyParams: HashMap<String, String>?,
    private val bodyMap: HashMap<String, Any>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val loading = viewModel.isLoading
        try {
            loading.value = true
            viewModel.otp = otpInput
            viewModel.attemptCount++
            // User type 496 is "I already have an account".
            val isExistingUser = if (viewModel.userType == 496) 1 else 0
            val response = viewModel.loginRepository.login(
                countryCode ?: "",
                mobileForBackend,
                otpInput,
                isExistingUser,
                viewModel.createNewUserToken
            )
            loading.value = false
            viewModel.otpLoginResult.value = OneShotValue(response, null)
        } catch (e: Exception) {
            loading.value = false
            viewModel.loginError.value = e.message?.toIntOrNull() ?: -1
        }
    }
}
