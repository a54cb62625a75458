/*
 * Turns the network callbacks for device registration into a coroutine result. Success parses the
 * body with Gson into a RegisterResponse, while network errors and parse failures resume with an
 * exception instead.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import network.ApiResponseListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RegisterDeviceResponseListener(
    private val continuation: CancellableContinuation<GetJSONResponseHelper.RegisterResponse>
) : ApiResponseListener
{
    override fun networkReqErrorListener(error: String?, errorCode: Int)
    {
        // Response is not valid
        if (continuation.isActive)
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
            val registerResponse = gson.fromJson(response, GetJSONResponseHelper.RegisterResponse::class.java)

            if (continuation.isActive)
                continuation.resume(registerResponse)
        }
        catch (ex: Exception)
        {
            if (continuation.isActive)
                // A parse failure surfaces only as an exception whose message is the literal "11",
                // with no cause attached.
                continuation.resumeWithException(Exception("11"))
        }
    }
}
