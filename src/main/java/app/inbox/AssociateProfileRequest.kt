/*
 * Sends the profile parameters as a POST to the V1 API URL and suspends until the reply is parsed
 * by Gson into an AssociateResponse. The listener holds the continuation and resumes it with the
 * parsed value or an exception. Each resume is guarded by isActive, so a callback that arrives
 * after cancellation is ignored. Cancelling the coroutine cancels the Volley request by the name
 * given to fetch.
 */
package app.inbox

import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import app.model.ConfigManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.auth.ContinuationHelper
import kotlin.coroutines.resume

object AssociateProfileRequest {
    suspend fun associateProfile(profileParams: Map<String, String>): GetJSONResponseHelper.AssociateResponse =
        suspendCancellableCoroutine { cont ->
            try {
                val request = ApiRequest(
                    Request.Method.POST,
                    ConfigManager.getInstance().config.V1ApiUrl,
                    profileParams,
                    AssociateProfileListener(cont),
                    true
                )

                request.maxRetries = 0
                // The same name is passed to cancelRequest in AssociateProfileErrorLogger, so the
                // two strings must stay equal for cancellation to reach this request.
                request.fetch(
                    "Request AssociateProfileID",
                    Request.Priority.NORMAL,
                    0,
                    false,
                    false
                )
            } catch (e: Exception) {
                // A failure while building or queuing the request resumes the caller with that
                // same exception, unless the coroutine is no longer active.
                if (cont.isActive) {
                    ContinuationHelper.resumeWithException(e, cont)
                }
            }

            // This is registered outside the try, so it is attached whether or not queuing threw.
            cont.invokeOnCancellation(AssociateProfileErrorLogger)
        }

    // Cancels the pending network request when the coroutine is cancelled.
    private object AssociateProfileErrorLogger : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelRequest("Request AssociateProfileID")
        }
    }

    private class AssociateProfileListener(
        private val cont: CancellableContinuation<GetJSONResponseHelper.AssociateResponse>
    ) : NetworkListener {

        /**
         * The code goes into the message text. For example, code 500 gives "Network request failed
         * with error code: 500".
         */
        override fun networkReqErrorListener(apiName: String, errorResponseCode: Int) {
            if (cont.isActive) {
                ContinuationHelper.resumeWithException(
                    Exception("Network request failed with error code: $errorResponseCode"),
                    cont
                )
            }
        }

        override fun networkReqSuccessListener(
            apiName: String,
            responseJSONData: String,
            responseJSONEntity: String
        ) {
            try {
                // Only the entity string is parsed, not the raw data string. A malformed body
                // falls into the catch, where the Gson error is replaced by a fixed message.
                val associateResponse = Gson().fromJson(
                    responseJSONEntity,
                    GetJSONResponseHelper.AssociateResponse::class.java
                )

                if (cont.isActive) {
                    cont.resume(associateResponse)
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    ContinuationHelper.resumeWithException(
                        Exception("Error parsing associate response"),
                        cont
                    )
                }
            }
        }
    }
}
