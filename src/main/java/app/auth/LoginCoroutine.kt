package app.auth

import app.model.ConfigManager
import app.network.NetworkListener
import app.network.ApiRequest
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sends the OTP login to the V1 API and suspends until the backend answers or the caller cancels.
 */
internal object LoginClient {
    /**
     * Logs the user in on the backend with the OTP sent to their phone number.
     *
     * @param countryCode The country code of the phone number
     * @param mobileNumber The mobile number
     * @param otp The OTP received by the user
     * @param isExistingUser Sent as the IsExistingUser parameter
     * @param createNewUserToken Sent as the CreateNewUserToken parameter when not null
     */
    suspend fun login(
        countryCode: String,
        mobileNumber: String,
        otp: String,
        isExistingUser: Int,
        createNewUserToken: String?,
    ): GetJSONResponseHelper.LoginResponse? {
        return suspendCancellableCoroutine<GetJSONResponseHelper.LoginResponse?> { cont ->
            val params: HashMap<String, String> = hashMapOf("Function" to "Login", "CountryCode" to countryCode, "MobileNumber" to mobileNumber, "OTP" to otp, "IsExistingUser" to isExistingUser.toString())
            // Send in CreateNewUserToken if there is one
            if (createNewUserToken != null) {
                // The CreateNewUserToken parameter is left out of the request when the token is
                // null.
                params["CreateNewUserToken"] = createNewUserToken
            }

            // Create the request
            val loginResponseCallback = LoginResponseCallback(cont)
            val loginRequest = ApiRequest(
                Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl,
                params, loginResponseCallback, true
            )
            // With a retry count of 0, a failed login is not sent again with the same OTP, and the
            // error goes straight to the caller.
            loginRequest.maxRetries = 0
            loginRequest.fetch(
                "Request Login",
                Request.Priority.IMMEDIATE,
                0,
                false,
                false
            )

            // Handle coroutine cancellation
            cont.invokeOnCancellation(LoginErrorHandler)
        }
    }

    object LoginErrorHandler : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            // Cancels by tag, so this string must match "Request Login" given to enqueue.
            VolleyManager.getInstance().cancelPendingRequests("Request Login")
        }
    }

    /**
     * Turns network callbacks into the result or error of the suspended login call.
     */
    class LoginResponseCallback(private val cont: CancellableContinuation<GetJSONResponseHelper.LoginResponse?>) :
        NetworkListener {
        override fun networkReqErrorListener(
            networkRequestAuthToken: String?,
            httpServerStatusCode: Int
        ) {
            // The HTTP status code becomes the exception message.
            ContinuationHelper.resumeWithException(
                Exception(httpServerStatusCode.toString()),
                cont
            ) // Login request failed
        }

        override fun networkReqSuccessListener(
            networkRequestAuthToken: String?,
            sentRequest: String?,
            networkResponse: String?
        ) {
            try {
                // Gson returns null for a null or empty response, so login then returns null
                // instead of failing.
                val loginResponse = Gson().fromJson(networkResponse, GetJSONResponseHelper.LoginResponse::class.java)
                cont.resumeWith(Result.success(loginResponse))
            } catch (e: Exception) {
                // Malformed JSON fails with code "11" instead of passing the parse exception on.
                ContinuationHelper.resumeWithException(
                    Exception("11"),
                    cont
                ) // Failed to login
            }
        }
    }
}
