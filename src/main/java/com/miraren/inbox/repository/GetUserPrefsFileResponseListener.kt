/*
 * Resumes a coroutine waiting for a prefs file with the raw response body, unparsed and possibly
 * null. A network error resumes it with an exception that carries the error code instead.
 */
package com.miraren.inbox.repository

import kotlinx.coroutines.CancellableContinuation
import app.network.NetworkListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetUserPrefsFileResponseListener(
    private val continuation: CancellableContinuation<String?>
) : NetworkListener
{
    override fun networkReqErrorListener(error: String?, errorCode: Int)
    {
        // Response is not valid
        if (continuation.isActive)
            // Only errorCode is kept in the message; the error text is not passed on.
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
            // A response that arrives after cancellation or after an earlier resume is dropped
            // rather than delivered twice.
            if (continuation.isActive)
                continuation.resume(response)
        }
        catch (ex: Exception)
        {
            if (continuation.isActive)
                continuation.resumeWithException(Exception("Error parsing file content response"))
        }
    }
}
