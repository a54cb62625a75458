/*
 * Wraps the callback-based GetUserLocalPreference API call as a suspend function. It sends that
 * request at IMMEDIATE priority to the session server and suspends until UserPrefsResponseListener
 * resumes it. The result type is non-null, so failures arrive as exceptions rather than null.
 * Exceptions while building or sending the request are resumed directly, and cancellation is only
 * logged through UserPrefsCancelHandler.
 */
package com.miraren.inbox.repository

import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.model.UserSession
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import kotlin.coroutines.resumeWithException

class UserLocalPreferenceFetcher {
    public suspend fun run(): GetJSONResponseHelper.GetUserLocalPreferenceResponse = suspendCancellableCoroutine { continuation ->
        try {
            val reqArgsMap = HashMap<String, String>()
            reqArgsMap["f"] = "GetUserLocalPreference"
            
            val request = ApiRequest(
                UserSession.getInstance().serverUrl,
                reqArgsMap,
                UserPrefsResponseListener(continuation)
            )
            request.send("Request GetUserPrefs", Request.Priority.IMMEDIATE, 0L, false)
        } catch (e: Exception) {
            // The isActive check avoids resuming a continuation that is already finished.
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        continuation.invokeOnCancellation {
            UserPrefsCancelHandler.logCancel(it)
        }
    }
}
