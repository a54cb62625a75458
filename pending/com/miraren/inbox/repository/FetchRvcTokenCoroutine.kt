/*
 * Fetches an RVC token for a contact, relative and candidate profile triple and reports the
 * outcome as a Resource instead of throwing. The three IDs go into the request params and also
 * into the request tag. Concurrent fetches for different triples therefore get distinct tags, and
 * cancelling one coroutine removes only its own request. Success requires Status 1 and Navigation
 * "keepsame". Every other path folds its detail into the Resource.error message string.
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

private suspend fun fetchRVCToken(
    contactProfileId: Long,
    relativeProfileId: Long,
    candidateProfileId: Long
): Resource<GetJSONResponseHelper.GetRVCTokenResponse> = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation {
        // For example, IDs 12, 34 and 56 give "Request Get RVC Token 12_34_56". The tag must be
        // rebuilt exactly as it is passed to execute, or the cancel misses the request.
        val ri = "Request Get RVC Token ${contactProfileId}_${relativeProfileId}_$candidateProfileId"
        VolleySingleton.getInstance().cancelPendingRequests(ri)
    }

    try {
        val params = HashMap<String, String>().apply {
            put("f", "GetRVCToken")
            // IDs are sent as plain decimal strings, so zero or negative values go out unchanged.
            put("ContactProfileID", contactProfileId.toString())
            put("RelativeProfileID", relativeProfileId.toString())
            put("CandidateProfileID", candidateProfileId.toString())
        }

        val listener = object : NetworkResponseListener {
            override fun networkReqErrorListener(tag: String?, errorStatus: Int) {
                // The error code appears only inside the message text, with no separate payload.
                if (cont.isActive) cont.resume(
                    Resource.error(
                        "API Error GetRVCToken: $errorStatus"
                    )
                )
            }

            override fun networkReqSuccessListener(
                ri: String,
                partialUrl: String,
                response: String
            ) {
                try {
                    val result = Gson().fromJson(response, GetJSONResponseHelper.GetRVCTokenResponse::class.java)
                    // Status 0 includes the server Message in the error. Values other than 0 and 1
                    // are reported as unexpected, with the raw status shown.
                    when (result.Status) {
                        0 -> {
                            if (cont.isActive) cont.resume(
                                Resource.error(
                                    "GetRVCToken API Fail: ${result.Message}"
                                )
                            )
                        }
                        1 -> {
                            // The match ignores case. A null Navigation compares false and lands
                            // in the error branch, which then prints "null".
                            if (result.Navigation.equals("keepsame", ignoreCase = true)) {
                                if (cont.isActive) cont.resume(
                                    Resource.success(
                                        result
                                    )
                                )
                            } else {
                                if (cont.isActive) cont.resume(
                                    Resource.error(
                                        "GetRVCToken API different Navigation: ${result.Navigation}"
                                    )
                                )
                            }
                        }
                        else -> {
                            if (cont.isActive) cont.resume(
                                Resource.error(
                                    "Unexpected API Status: ${result.Status}"
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // This also catches an empty body. Gson returns null for it, and reading
                    // Status from that null throws.
                    if (cont.isActive) cont.resume(
                        Resource.error(
                            "Error parsing GetRVCToken response: ${e.message}"
                        )
                    )
                }
            }
        }

        val url = ServerConfig.getInstance().getApiUrl()
        val request = ApiRequest(url, params, listener)

        // Queued at NORMAL priority, which is lower than the HIGH used for the registration status
        // and relation calls.
        request.execute("Request Get RVC Token ${contactProfileId}_${relativeProfileId}_$candidateProfileId", Request.Priority.NORMAL, 0L, false)

    } catch (e: Exception) {
        // Catches failures while the request is built or queued. Without it the coroutine would
        // never resume.
        if (cont.isActive) cont.resume(
            Resource.error(
                "API Error GetRVCToken: ${e.message}"
            )
        )
    }
}
