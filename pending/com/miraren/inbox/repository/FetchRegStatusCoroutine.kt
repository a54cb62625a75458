/*
 * Wraps the callback-based GetRegStatus API call in a suspend function that returns a Resource
 * instead of throwing. The request is queued through ApiRequest under the tag "Request
 * GetRegStatus", and cancelling the coroutine uses the same tag to drop it from the Volley queue.
 * Only Status 1 with Navigation "keepsame" becomes Resource.success. Network errors, other
 * statuses, parse failures and setup exceptions all end as Resource.error.
 */
package com.miraren.inbox.repository

import com.android.volley.Request
import com.miraren.model.ServerConfig
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap
import network.ApiRequest
import network.NetworkResponseListener
import network.VolleySingleton
import result.Resource

private suspend fun fetchRegRequestStatus(): Resource<Any> = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation {
        // This tag must match the one passed to execute below, or cancelling the coroutine leaves
        // the request queued.
        VolleySingleton.getInstance().cancelPendingRequests("Request GetRegStatus")
    }

    try {
        val params = HashMap<String, String>().apply {
            put("f", "GetRegStatus")
        }

        val listener = object : NetworkResponseListener {
            override fun networkReqErrorListener(tag: String?, errorStatus: Int) {
                // The isActive check stops a late callback from resuming a continuation that was
                // already cancelled or resumed, which would throw.
                if (cont.isActive) cont.resume(
                    Resource.error(
                        "API Error GetRegStatus", errorStatus
                    )
                )
            }

            override fun networkReqSuccessListener(
                ri: String,
                partialUrl: String,
                response: String
            ) {
                try {
                    val result = Gson().fromJson(response, GetJSONResponseHelper.GetRegStatusResponse::class.java)

                    // Status 1 is success. Status 0 and any other value produce the same failure
                    // message and keep the raw status as the error payload.
                    when (result.Status) {
                        0 -> {
                            if (cont.isActive) cont.resume(
                                Resource.error(
                                    "GetRegStatus API Fail",
                                    result.Status
                                )
                            )
                        }
                        1 -> {
                            // The comparison ignores case, so "KeepSame" also matches. A null
                            // Navigation compares false and goes to the error branch instead of
                            // throwing.
                            if (result.Navigation.equals(
                                    "keepsame",
                                    ignoreCase = true
                                )
                            ) {
                                if (cont.isActive) cont.resume(
                                    Resource.success(
                                        result
                                    )
                                )
                            } else {
                                // The Navigation value is carried as the error payload rather than
                                // folded into the message.
                                if (cont.isActive) cont.resume(
                                    Resource.error(
                                        "GetRegStatus API different Navigation",
                                        result.Navigation
                                    )
                                )
                            }
                        }
                        else -> {
                            if (cont.isActive) cont.resume(
                                Resource.error(
                                    "GetRegStatus API Fail",
                                    result.Status
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // This also catches an empty body. Gson returns null for it, and reading
                    // Status from that null throws.
                    if (cont.isActive) cont.resume(
                        Resource.error(
                            "Error parsing get GetRegStatus",
                            e.message
                        )
                    )
                }
            }
        }

        val url = ServerConfig.getInstance().getApiUrl()
        val request = ApiRequest(url, params, listener)
        request.execute("Request GetRegStatus", Request.Priority.HIGH, 0L, false)

    } catch (e: Exception) {
        // Covers exceptions thrown while the request is built or queued. In that case neither
        // listener callback fires, so without this the coroutine would stay suspended.
        if (cont.isActive) cont.resume(
            Resource.error(
                "API Error GetRegStatus",
                e.message
            )
        )
    }
}
