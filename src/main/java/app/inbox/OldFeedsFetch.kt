/*
 * Wraps one GetOldFeeds POST to the V1 API in a cancellable suspension. OldFeedsListener is the
 * part that resumes the continuation, and cancelling the coroutine cancels pending requests under
 * the same tag.
 */
package app.inbox

import app.model.ConfigManager
import com.android.volley.Request
import com.miraren.ActivityLogger
import com.miraren.model.json.Feed
import app.network.VolleyManager
import app.network.ApiRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Requests the old feeds from the V1 API; resumes with the parsed feeds, an empty list,
// or null when the request fails with error code 1.
suspend fun FeedDownloadRepository.downloadOldFeedsFromServer(): List<Feed>? =
    suspendCancellableCoroutine { cont ->
        try {
            val params = HashMap<String, String>()
            params["f"] = "GetOldFeeds"
            val requestUrl = ConfigManager.getInstance().config.V1ApiUrl
            val postRequest = ApiRequest(requestUrl, params, OldFeedsListener(cont))
            postRequest.maxRetries = 2
            postRequest.fetch(
                "REQUEST_TAG_DOWNLOAD_OLD_FEEDS",
                Request.Priority.IMMEDIATE,
                0,
                false,
                false
            )
            // The tag must match the one passed to fetch so that cancelling the coroutine reaches
            // this request.
            cont.invokeOnCancellation { VolleyManager.getInstance().cancelPendingRequests("REQUEST_TAG_DOWNLOAD_OLD_FEEDS") }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("GetOldFeeds - Exception in downloadOldFeedsFromServer: ${e.message}", e, true)
            // Setup failures resume with an empty list rather than throwing; the isActive check
            // avoids a second resume if the listener already resumed.
            if (cont.isActive) cont.resume(ArrayList())
        }
    }
