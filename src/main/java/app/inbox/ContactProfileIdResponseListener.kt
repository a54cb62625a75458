/*
 * Converts the reply to the contact-profile-ID request into a Resource and resumes with it, and
 * never resumes with an exception. The result is SUCCESS only when Status is 1 and Navigation
 * equals "keepsame" ignoring case. Every other outcome is an ERROR Resource whose message names
 * the cause. Each resume checks isActive first, so a cancelled or already resumed continuation is
 * left alone.
 */
package app.inbox

import app.network.NetworkListener
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import app.data.Resource
import app.data.Status as ResourceStatus
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContactProfileIdResponseListener(
    private val continuation: CancellableContinuation<Resource<GetJSONResponseHelper.GetContactProfileIDFromRVCTokenResponse>>
) : NetworkListener {

    override fun networkReqErrorListener(url: String?, errorCode: Int) {
        if (continuation.isActive) {
            continuation.resume(Resource(ResourceStatus.ERROR, null, "API Error GetContactProfileIDFromRVCToken: $errorCode", null))
        }
    }

    override fun networkReqSuccessListener(url: String?, requestName: String?, body: String?) {
        try {
            val response = Gson().fromJson(body, GetJSONResponseHelper.GetContactProfileIDFromRVCTokenResponse::class.java)
            // Status 0 is a failure reported by the server; its Message is passed on.
            when (response.Status) {
                0 -> if (continuation.isActive) {
                    continuation.resume(Resource(ResourceStatus.ERROR, null, "GetContactProfileIDFromRVCToken API Fail: ${response.Message}", null))
                }
                1 -> {
                    // With the constant on the left, a null Navigation compares false and takes
                    // the error branch, which then prints "null".
                    if ("keepsame".equals(response.Navigation, ignoreCase = true)) {
                        if (continuation.isActive) {
                            continuation.resume(Resource(ResourceStatus.SUCCESS, response, null, null))
                        }
                    } else if (continuation.isActive) {
                        continuation.resume(Resource(ResourceStatus.ERROR, null, "GetContactProfileIDFromRVCToken API different Navigation: ${response.Navigation}", null))
                    }
                }
                else -> if (continuation.isActive) {
                    continuation.resume(Resource(ResourceStatus.ERROR, null, "Unexpected API Status: ${response.Status}", null))
                }
            }
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resume(Resource(ResourceStatus.ERROR, null, "Error parsing GetContactProfileIDFromRVCToken response: ${e.message}", null))
            }
        }
    }
}
