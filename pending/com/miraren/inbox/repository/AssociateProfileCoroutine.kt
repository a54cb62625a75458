/*
 * Suspends the caller until one POST to the session's server URL with the given string parameters
 * answers, then returns the parsed associate response or throws. The request is built and sent
 * inside the suspend block. AssociateProfileResponseListener resumes the continuation from the
 * network callback, and a logging cancellation handler is attached once the send returns.
 */
package com.miraren.inbox.repository

import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.model.UserSession
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import kotlin.coroutines.resumeWithException

suspend fun associateProfileCoroutine(jsonParams: MutableMap<String, String>): GetJSONResponseHelper.AssociateResponse =
    suspendCancellableCoroutine { continuation ->
        try
        {
            val apiRequest = ApiRequest(
                Request.Method.POST,
                UserSession.instance().serverUrl(),
                jsonParams,
                AssociateProfileResponseListener(continuation)
            )

            // Send the request
            apiRequest.method = 0
            apiRequest.send(
                "Request AssociateProfileID",
                Request.Priority.NORMAL,
                0,
                false
            )
        }

        catch (e: Exception)
        {
            // Construction or send failures resume with the original exception; the isActive check
            // avoids a second resume, which throws IllegalStateException, if a callback already
            // fired.
            if (continuation.isActive)
                continuation.resumeWithException(e)
        }

        continuation.invokeOnCancellation(AssociateProfileErrorHandler)
    }
