/*
 * Wraps the GetSuggestionCounts request as a suspend call that returns SelectionCountRecords. Any
 * response other than Status 1 with keepsame navigation, and any parse failure, removes the cached
 * response for the URL and resumes with an exception whose message is "11". Network errors instead
 * resume with the numeric error code as the message. Unlike the banner call, there is no outer
 * try, so an exception thrown while building or starting the request propagates straight out of
 * suspendCancellableCoroutine.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.auth.ContinuationHelper
import com.android.volley.Request
import com.miraren.inbox.repository.CTMatrimonyAPIRepository
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridge [CTMatrimonyAPIRepository]'s GetSuggestionCounts Request
 * into a suspend function. Failures resume the continuation with an exception.
 */
internal suspend fun CTMatrimonyAPIRepository.fetchSuggestionCounts(reqTime: Long): Any? {
    return suspendCancellableCoroutine { cont ->
        val params = HashMap<String, String>()
        params["f"] = "GetSuggestionCounts"
        // For example, a reqTime of 1500 is sent as the string "1500".
        params["ReqTime"] = reqTime.toString()

        val request = ApiRequest(
            ConfigManager.getInstance().config.V1ApiUrl,
            params,
            object : NetworkListener {
                override fun networkReqErrorListener(url: String?, error: Int) {
                    if (cont.isActive) {
                        // For example, error 500 becomes an exception with the message "500",
                        // which the caller can tell apart from "11".
                        ContinuationHelper.resumeWithException(Exception(error.toString()), cont)
                    }
                }

                override fun networkReqSuccessListener(url: String?, requestTag: String?, data: String?) {
                    try {
                        val responseModel = Gson().fromJson(data, GetJSONResponseHelper.GetSuggestionCountsResponse::class.java)
                        when (responseModel.Status) {
                            0 -> {
                                // Dropping the cached entry for this url means the rejected
                                // response is not served again from the queue's cache.
                                VolleyManager.getInstance().getRequestQueue().getCache().remove(url)
                                if (cont.isActive) {
                                    cont.resumeWithException(Exception("11"))
                                }
                            }
                            1 -> {
                                // For example, "KeepSame" becomes "keepsame" and matches; a null
                                // Navigation throws here and ends in the catch, which resumes with
                                // "11".
                                val navigation = responseModel.Navigation.lowercase(Locale.getDefault())
                                if ("keepsame" == navigation) {
                                    if (cont.isActive) {
                                        // The records are returned as Any? without a type check.
                                        cont.resume(responseModel.SelectionCountRecords)
                                    }
                                } else {
                                    VolleyManager.getInstance().getRequestQueue().getCache().remove(url)
                                    if (cont.isActive) {
                                        cont.resumeWithException(Exception("11"))
                                    }
                                }
                            }
                            else -> {
                                VolleyManager.getInstance().getRequestQueue().getCache().remove(url)
                                if (cont.isActive) {
                                    cont.resumeWithException(Exception("11"))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // This catch also covers null data, because Gson returns null for it and
                        // the Status read then throws.
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url)
                        if (cont.isActive) {
                            ContinuationHelper.resumeWithException(Exception("11"), cont)
                        }
                    }
                }
            }
        )
        // The tag must match the one in invokeOnCancellation below, or cancelling the coroutine
        // would leave the request running.
        request.fetch(
            "Request Suggestion Counts",
            Request.Priority.HIGH,
            30L,
            true,
            false
        )
        cont.invokeOnCancellation { VolleyManager.getInstance().cancelRequest("Request Suggestion Counts") }
    }
}
