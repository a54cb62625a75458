/*
 * Turns the callback-based GetDynamicData API call into a suspend function. It sends a request
 * naming that function to the session's server URL and suspends until DynamicDataResponseListener
 * resumes with a response or null. An exception thrown while building or sending the request
 * resumes the caller with that exception. Cancellation is only logged, through
 * DynamicDataCancelHandler.
 */
package com.miraren.inbox.repository

import com.android.volley.Request
import com.miraren.model.UserSession
import com.miraren.model.json.GetDynamicDataResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import kotlin.coroutines.resumeWithException

class DynamicDataFetcher {
    public suspend fun run(): GetDynamicDataResponse? = suspendCancellableCoroutine { continuation ->
        try {
            val reqArgsMap = HashMap<String, String>()
            reqArgsMap["f"] = "GetDynamicData"
            
            val request = ApiRequest(
                UserSession.getInstance().serverUrl,
                reqArgsMap,
                DynamicDataResponseListener(continuation)
            )
            request.retries = 1
            request.send("Request GetDynamicData", Request.Priority.HIGH, 0L, false)
        } catch (e: Exception) {
            // Skips resuming if the continuation was already cancelled or resumed.
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        continuation.invokeOnCancellation {
            DynamicDataCancelHandler.logCancel(it)
        }
    }
}
