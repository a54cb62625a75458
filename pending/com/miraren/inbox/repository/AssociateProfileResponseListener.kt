/*
 * Bridges the callback-style network listener to a waiting coroutine. Each callback resumes the
 * held continuation at most once, with a Gson-parsed AssociateResponse on success or an exception
 * otherwise, and every resume is guarded by isActive.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import network.ApiResponseListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AssociateProfileResponseListener(
    private val continuation: CancellableContinuation<GetJSONResponseHelper.AssociateResponse>
) : ApiResponseListener
{
    override fun networkReqErrorListener(error: String?, errorCode: Int)
    {
        // Response is not valid
        if (continuation.isActive)
            // Only the numeric code reaches the message, for example "Network request failed with
            // error code: 500"; the error text is dropped.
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
            val assocProfileResponse = gson.fromJson(response, GetJSONResponseHelper.AssociateResponse::class.java)

            if (continuation.isActive)
                continuation.resume(assocProfileResponse)
        }
        catch (ex: Exception)
        {
            if (continuation.isActive)
                // Any Gson parse failure is replaced by this fixed message, and the original
                // exception is not attached as its cause.
                continuation.resumeWithException(Exception("Error parsing associate response"))
        }
    }
}
