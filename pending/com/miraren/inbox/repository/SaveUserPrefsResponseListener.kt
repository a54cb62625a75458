/*
 * Resumes the coroutine that is waiting on a preference upload. A successful body is parsed with
 * Gson into a SaveUserLocalPreferenceResponse, while a network error or a parse failure resumes
 * with an exception, and every resume is skipped once the continuation is no longer active.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import network.ApiResponseListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SaveUserPrefsResponseListener(
    private val continuation: CancellableContinuation<GetJSONResponseHelper.SaveUserLocalPreferenceResponse>
) : ApiResponseListener
{
    override fun networkReqErrorListener(error: String?, errorCode: Int)
    {
        // Response is not valid
        if (continuation.isActive)
            // The message carries only errorCode; the error string is discarded.
            continuation.resumeWithException(Exception("Network request failed with error code: $errorCode"))
    }

    override fun networkReqSuccessListener(
        url: String?,
        function: String?,
        response: String?
    )
    {
        // Response is valid
        try
        {
            val gson = Gson()
            val assocProfileResponse = gson.fromJson(response, GetJSONResponseHelper.SaveUserLocalPreferenceResponse::class.java)

            if (continuation.isActive)
                continuation.resume(assocProfileResponse)
        }
        catch (ex: Exception)
        {
            if (continuation.isActive)
                // Gson's own exception is replaced by this fixed message, so the parse details are
                // lost.
                continuation.resumeWithException(Exception("Error parsing Save local Prefs response"))
        }
    }
}
