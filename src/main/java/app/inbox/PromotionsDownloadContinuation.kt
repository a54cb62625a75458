/*
 * Wraps a callback-based Volley request for the GetPromotions function in a suspending call, which
 * stays suspended until a listener callback or the outer catch resumes it. Missing, not-found or
 * internet-down bodies resume normally without touching the repository. A parsed response goes to
 * setHousieGame, and network errors or parse failures resume with an exception. Cancelling the
 * coroutine cancels pending requests under the shared tag.
 */
package app.inbox

import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.auth.ContinuationHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Continuation of BannerRepository.downloadPromotions(): fetches the
 * GetPromotions API response and hands the parsed response to the repository.
 */
suspend fun downloadPromotions(repository: BannerRepository) {
    // Each resume below is guarded by isActive so that a cancelled or already resumed continuation
    // is not resumed again.
    suspendCancellableCoroutine<Unit> { continuation ->
        try {
            val tag = "Request DownloadPromotions"
            val parameters = HashMap<String, String>()
            parameters["f"] = "GetPromotions"

            val apiRequest = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, parameters, object : NetworkListener {
                override fun networkReqErrorListener(tag: String, error: Int) {
                    if (continuation.isActive) {
                        // The numeric error code is only carried in the exception message.
                        ContinuationHelper.resumeWithException(Exception("Network request failed with error code: $error"), continuation)
                    }
                }

                override fun networkReqSuccessListener(tag: String, jsonName: String?, responseStr: String?) {
                    try {
                        // A null or "FileNotFound" body counts as no promotions and ends the call
                        // normally.
                        if (responseStr == null || responseStr == "FileNotFound") {
                            if (continuation.isActive) {
                                continuation.resume(Unit)
                            }
                            return
                        }

                        // An "InternetDown" body is likewise treated as no data rather than as an
                        // error.
                        if (responseStr == "InternetDown") {
                            if (continuation.isActive) {
                                continuation.resume(Unit)
                            }
                            return
                        }

                        // A body Gson cannot parse throws here and is reported by the catch below,
                        // so setHousieGame runs only after a successful parse.
                        val response = Gson().fromJson(responseStr, GetJSONResponseHelper.GetPromotionsResponse::class.java)
                        repository.setHousieGame(response)

                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    } catch (e: Exception) {
                        if (continuation.isActive) {
                            ContinuationHelper.resumeWithException(e, continuation)
                        }
                    }
                }
            })
            apiRequest.maxRetries = 2
            apiRequest.fetch(tag, Request.Priority.HIGH, 0, false, false)

            // On cancellation, pending Volley requests under this tag are cancelled.
            continuation.invokeOnCancellation {
                VolleyManager.getInstance().cancelPendingRequests(tag)
            }
        } catch (e: Exception) {
            // Failures while building or starting the request reach the caller as an exception.
            if (continuation.isActive) {
                ContinuationHelper.resumeWithException(e, continuation)
            }
        }
    }
}
