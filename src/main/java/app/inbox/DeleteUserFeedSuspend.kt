package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Extension of [FeedDownloadRepository] that hosts the `deleteUserFeedOnServer` suspending
 * wrapper. It performs the UserFeedDelete v1 API call and suspends until the server
 * responds (parsing [GetJSONResponseHelper.UserFeedDeleteResponse]) or the request
 * errors / fails to parse.
 */
internal object DeleteUserFeedSuspend {
    /**
     * Resumes with the parsed response, or throws with the error code or a fixed message; failures
     * are never returned as a value.
     */
    suspend fun FeedDownloadRepository.deleteUserFeedOnServer(feedId: Long): GetJSONResponseHelper.UserFeedDeleteResponse = suspendCancellableCoroutine { continuation ->
        val params = HashMap<String, String>().apply {
            this["Function"] = "UserFeedDelete"
            this["FeedID"] = feedId.toString()
        }
        ApiRequest(
            Request.Method.POST,
            ConfigManager.getInstance().config.V1ApiUrl,
            params,
            object : NetworkListener {
                override fun networkReqSuccessListener(
                    result: String?,
                    extra: String?,
                    response: String?
                ) {
                    try {
                        val ufdr =
                            Gson().fromJson(
                                response,
                                GetJSONResponseHelper.UserFeedDeleteResponse::class.java
                            )
                        // Tag the response with the feed id that was requested.
                        ufdr.feedID = feedId
                        // Gson returns null for a null response, so the feedID assignment throws
                        // and the failure is reported through the catch below.
                        continuation.resume(ufdr)
                    } catch (e: Exception) { // NOSONAR: parse failure is propagated to the caller via resumeWithException.
                        // Any parse failure reaches the caller only as this fixed message; the
                        // original exception is dropped.
                        continuation.resumeWithException(Exception("11"))
                    }
                }

                override fun networkReqErrorListener(result: String?, error: Int) {
                    continuation.resumeWithException(Exception(error.toString()))
                }
            },
            true
        ).apply { maxRetries = 0 }.run {
            // With retries set to 0, a failed delete is not re-sent. This tag must match the one
            // cancelled below, so both embed feedId.
            fetch("Request UserFeed Delete;$feedId", Request.Priority.IMMEDIATE, 0, false, false)
        }
        // Cancel the pending request by its tag when the coroutine is cancelled.
        continuation.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests("Request UserFeed Delete;$feedId")
        }
    }
}
