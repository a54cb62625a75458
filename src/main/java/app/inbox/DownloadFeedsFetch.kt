/*
 * Wraps one Volley "GetFeed" request in a suspending call for FeedDownloadRepository.
 * downloadFeedsFromServer builds the form parameters from the feed suffix, the last message id and
 * the repository's pendingFeedIds, then starts an ApiRequest. DownloadFeedsListener resumes the
 * continuation with one of three results: the parsed GetFeedResponse, null for error code 1, or an
 * exception. The request tag string is used both by fetch and by the cancellation handler, so the
 * two literals must stay identical.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.DateDeserializer
import com.miraren.model.json.GetJSONResponseHelper.GetFeedResponse
import com.google.gson.GsonBuilder
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Downloads feeds ("GetFeed") from the server.
 */
object DownloadFeedsFetch {

    /**
     * Requests the feeds after [lastMessageId], limited to the pending feed ids when there are any.
     * Cancelling the coroutine cancels the pending request.
     */
    @Throws(Exception::class)
    suspend fun FeedDownloadRepository.downloadFeedsFromServer(lastMessageId: Long): GetFeedResponse? =
        suspendCancellableCoroutine { continuation ->
            try {
                val params = HashMap<String?, String?>()
                params["f"] = "GetFeed" + prefManager.getFeedSuffix()
                params["LastMessageID"] = lastMessageId.toString()

                // A null or empty pendingFeedIds leaves FeedIDList out entirely, so the server
                // gets only f and LastMessageID.
                pendingFeedIds?.takeIf { it.isNotEmpty() }?.let {
                    // "[1, 2, 3]" -> "1,2,3"
                    params["FeedIDList"] = it.toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(" ", "")
                        .trim()
                }

                val request = ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl,
                    params,
                    DownloadFeedsListener(continuation)
                )
                // This request allows two retries, while the premium list request allows none.
                request.maxRetries = 2
                request.fetch(
                    "Request DownloadFeeds",
                    Request.Priority.IMMEDIATE, 0L,
                    false, false
                )
                // The cancel hook is registered after fetch. If building or starting the request
                // throws first, the catch below resumes with that exception and no cancel hook is
                // attached.
                continuation.invokeOnCancellation {
                    VolleyManager.getInstance().cancelPendingRequests("Request DownloadFeeds")
                }
            } catch (e: Exception) {
                // The isActive guard keeps a continuation that is already cancelled or resumed
                // from being resumed again, because a second resume would throw
                // IllegalStateException.
                if (continuation.isActive) continuation.resumeWithException(e)
            }
        }

    /**
     * On error code 1 resumes with null.
     */
    private class DownloadFeedsListener(
        private val cont: CancellableContinuation<GetFeedResponse?>
    ) : NetworkListener {
        override fun networkReqErrorListener(url: String?, errorCode: Int) {
            // Error code 1 counts as no result, so the caller gets null instead of an exception.
            // Every other code becomes an exception whose message carries the code.
            if (errorCode == 1) {
                if (cont.isActive) cont.resume(null)
            } else {
                if (cont.isActive) cont.resumeWithException(
                    Exception("Network request failed with error code: $errorCode")
                )
            }
        }

        override fun networkReqSuccessListener(
            reqTAG: String?, reqJSONHeaders: String?, response: String
        ) {
            try {
                // A fresh Gson is built for each response, with DateDeserializer registered so the
                // Date fields of GetFeedResponse are parsed through it.
                val gsonBuilder = GsonBuilder()
                gsonBuilder.registerTypeAdapter(Date::class.java, DateDeserializer())
                val mFeedResponse = gsonBuilder.create().fromJson(
                    response, GetFeedResponse::class.java
                )
                if (cont.isActive) cont.resume(mFeedResponse)
            } catch (e: Exception) {
                // The original exception type is lost here, and only its message survives inside
                // the text of the wrapping exception.
                if (cont.isActive) cont.resumeWithException(
                    Exception("Error processing feeds: ${e.message}")
                )
            }
        }
    }
}
