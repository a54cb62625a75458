/*
 * Completes the GetDynamicData continuation from the network callbacks. A network error resumes
 * with null instead of an exception. A success body is parsed with Gson, and the data is returned
 * only when Status is 1 and Navigation equals keepsame, ignoring case. Every other parsed response
 * resumes with null. Any exception thrown while parsing or reading fields resumes with a generic
 * exception.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetDynamicDataResponse
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import app.network.NetworkListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DynamicDataResponseListener(
    private val continuation: CancellableContinuation<GetDynamicDataResponse?>
) : NetworkListener {
    override fun networkReqErrorListener(reqUrl: String, error: Int) {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun networkReqSuccessListener(reqUrl: String, successResponseCode: String, result: String) {
        try {
            val dynData = Gson().fromJson(result, GetDynamicDataResponse::class.java)
            // For example, Status 1 with Navigation "KeepSame" returns the data; Status 1 with
            // "home", or Status 0, yields null.
            if (dynData.Status == 1) {
                if ("keepsame".equals(dynData.Navigation, ignoreCase = true)) {
                    if (continuation.isActive) {
                        continuation.resume(dynData)
                    }
                } else {
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            } else {
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resumeWithException(Exception("Error parsing getDynamicData response"))
            }
        }
    }
}
