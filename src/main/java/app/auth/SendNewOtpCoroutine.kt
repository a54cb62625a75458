/*
 * Requests a new OTP for a cell number as a suspending call. It builds the request parameters,
 * including an encrypted token derived from the country code, community id, cell number and
 * current UTC time. The request is sent once at immediate priority, and the call resumes with the
 * parsed response or an exception. Cancelling the coroutine cancels requests under the same tag.
 */
package app.auth

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun sendNewOtpToCellNumber(
    countryCode: String,
    cellNumber: String,
    appleToken: String?,
    googleToken: String,
    isResend: Boolean,
    repository: LoginRepository
): GetJSONResponseHelper.SendNewOTPToCellNumberResponse = suspendCancellableCoroutine { continuation ->
    val params = HashMap<String, String>().apply {
        put("f", "SendNewOTPToCellNumber")
        put("CountryCode", countryCode)
        put("CellNumber", cellNumber)
        // A missing Apple token is sent as an empty value rather than being left out.
        put("AppleEmailToken", appleToken ?: "")
        put("GoogleToken", googleToken)
        // Sent as the text true or false.
        put("IsResend", isResend.toString())

        // Token built from country code, community id, cell number and the current UTC time
        var otpToken = ""
        // If any step of building the token fails, the error is logged and OTPToken is still sent,
        // empty.
        try {
            val communityId =
                ConfigManager.getInstance().config.CommunityID.toLong().toString()
            val timestamp = try {
                // Locale.US keeps the digits ASCII regardless of the device locale.
                val format: DateFormat = SimpleDateFormat("yyyy;MM;dd;HH;mm;ss", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.format(Date())
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("Error generating UTC timestamp:", e, true)
                ""
            }
            val token: String = AppUtils.encryptAes(
                "$countryCode;$communityId;$cellNumber;$timestamp",
                "OTP_TOKEN_KEY_PLACEHOLDER"
            )
            otpToken = token
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("LoginRepository generateOTPToken error:", e, true)
        }
        put("OTPToken", otpToken)
    }

    // Retries are switched off (maxRetries 0), so a failed send surfaces at once as an error.
    val networkRequest =
        ApiRequest(
            ConfigManager.getInstance().config.V1ApiUrl,
            params,
            object : NetworkListener {
                override fun networkReqErrorListener(apiName: String?, errorCode: Int) {
                    continuation.resumeWithException(Exception(errorCode.toString()))
                }

                override fun networkReqSuccessListener(
                    apiName: String?,
                    id: String?,
                    response: String?
                ) {
                    try {
                        continuation.resume(
                            Gson().fromJson(
                                response,
                                GetJSONResponseHelper.SendNewOTPToCellNumberResponse::class.java
                            )
                        )
                    } catch (e: Exception) {
                        // Parse failures surface as message 11, the same as in the summary
                        // request.
                        continuation.resumeWithException(Exception("11"))
                    }
                }
            }
        ).apply { maxRetries = 0 }

    networkRequest.fetch("Request Get OTP SMS", Request.Priority.IMMEDIATE, 0L, false, false)

    continuation.invokeOnCancellation {
        VolleyManager.getInstance().cancelAll("Request Get OTP SMS")
    }
}
