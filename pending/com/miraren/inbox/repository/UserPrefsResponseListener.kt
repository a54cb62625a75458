/*
 * Completes the preference fetch continuation from the API callbacks. A network error resumes with
 * an exception whose message holds the integer error code. A success body is parsed with Gson into
 * GetUserLocalPreferenceResponse and resumed as the result. Any exception while parsing resumes
 * with a new exception that has a fixed parse-error message.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import network.ApiResponseListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserPrefsResponseListener(
    private val continuation: CancellableContinuation<GetJSONResponseHelper.GetUserLocalPreferenceResponse>
) : ApiResponseListener {
    override fun networkReqErrorListener(reqUrl: String, error: Int) {
        if (continuation.isActive) {
            continuation.resumeWithException(Exception("Network request failed with error code: $error"))
        }
    }

    override fun networkReqSuccessListener(reqUrl: String, successResponseCode: String, result: String) {
        try {
            val getPrefsResponse = Gson().fromJson(result, GetJSONResponseHelper.GetUserLocalPreferenceResponse::class.java)
            // Every resume sits behind an isActive check, so a callback arriving after
            // cancellation or after an earlier resume is ignored.
            if (continuation.isActive) {
                continuation.resume(getPrefsResponse)
            }
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resumeWithException(Exception("Error parsing Get local Prefs response"))
            }
        }
    }
}
