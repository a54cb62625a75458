/*
 * Suspends until the GetRelationViaContacts API answers. It returns the parsed response on status
 * 1 and null for any other status, and it throws for network and parse failures. The request body
 * comes from three arguments, and the request is tagged so that coroutine cancellation can drop it
 * from the Volley queue.
 */
package com.miraren.inbox.repository

import com.android.volley.Request
import com.miraren.model.ServerConfig
import com.miraren.model.json.GetRelationViaContactsResponse
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap
import network.ApiRequest
import network.NetworkResponseListener
import network.VolleySingleton

private suspend fun fetchRelationViaContacts(
    isFirstCall: Boolean,
    getRelativeTokens: Boolean,
    relativeToken: String?
): GetRelationViaContactsResponse? = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cause ->
        if (cause is CancellationException) {
            // Only a cancellation cause triggers removal. The tag must match the one given to
            // execute below.
            VolleySingleton.getInstance().cancelPendingRequests("Request Get Relation Via Contact")
        }
    }

    try {
        val postParams = HashMap<String, String>().apply {
            put("f", "GetRelationViaContacts")
            // IsFirstCall is always sent, as "1" or "0". The other two keys are added only when
            // set, so false or a null or empty token leaves them out entirely.
            put("IsFirstCall", if (isFirstCall)  "1" else  "0")
            if (getRelativeTokens) put("GetRelativeTokens", "1")
            if (!relativeToken.isNullOrEmpty()) put("RelativeToken", relativeToken)
        }

        val listener = object : NetworkResponseListener {
            override fun networkReqErrorListener(tag: String?, errorStatus: Int) {
                if (cont.isActive) cont.resumeWithException(Exception("Network request failed with error code: $errorStatus"))
            }

            override fun networkReqSuccessListener(ri: String, partialUrl: String, response: String) {
                try {
                    val getRelationResponse = Gson().fromJson(response, GetRelationViaContactsResponse::class.java)
                    // The safe call sends a null parse result, such as from an empty body, to the
                    // null branch, along with any status other than 1.
                    if (getRelationResponse?.status == 1) {
                        if (cont.isActive) cont.resume(getRelationResponse)
                    } else {
                        cont.resume(null)
                    }
                } catch (e: Exception) {
                    if (cont.isActive) cont.resumeWithException(Exception("Error parsing get relation via contact response"))
                }
            }
        }

        val url = ServerConfig.getInstance().getApiUrl()
        val req = ApiRequest(url, postParams, listener)
        // This must be set before execute is called for it to affect the request sent.
        req.setRequestMethod(1)
        req.execute("Request Get Relation Via Contact", Request.Priority.HIGH, 0L, false)
    } catch (e: Exception) {
        // Exceptions from building or queuing the request reach the caller through the
        // continuation instead of leaving it suspended.
        if (cont.isActive) cont.resumeWithException(e)
    }
}
