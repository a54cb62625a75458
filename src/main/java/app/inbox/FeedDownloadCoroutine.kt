/*
 * Downloads the current user's feed page by page through ApiRequest, suspending once for each
 * request. fetchCurrentUserFeeds launches a child coroutine in its receiver scope to run
 * fetchFeeds, then resumes its own wait with true, or with the caught exception. Each
 * FeedListListener shares the two Ref holders with the loop and gets that page's continuation.
 * Cancelling the outer wait cancels requests tagged "Request DownloadMyFeeds" and clears the
 * repository flag.
 */
package app.inbox

import app.auth.ContinuationHelper
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.VolleyManager
import com.android.volley.Request
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

// Requests feed pages one after another until the listener reports that no more feeds are left.
private suspend fun fetchFeeds(hasNewFeeds: Ref.BooleanRef, lastMessageId: Ref.ObjectRef<String?>) {
    // The flag is read again after each page resumes, so the loop stops only once a holder of the
    // same ref sets it to false.
    while (hasNewFeeds.element) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val keyValue = HashMap<String, String>()
            keyValue["f"] = "GetMyFeed"
            keyValue["LastMessageID"] = lastMessageId.element.toString()
            val apiRequest = ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                keyValue,
                FeedListListener(hasNewFeeds, lastMessageId, continuation)
            )
            apiRequest.maxRetries = 2
            // The tag passed here must match the one used on cancellation below.
            apiRequest.fetch("Request DownloadMyFeeds", Request.Priority.HIGH, 0L, false, false)
            continuation.invokeOnCancellation { }
        }
    }
}

internal suspend fun CoroutineScope.fetchCurrentUserFeeds(feedDownloadRepository: FeedDownloadRepository): Boolean {
    return suspendCancellableCoroutine {
        try {
            val hasNewFeeds = Ref.BooleanRef()
            hasNewFeeds.element = true
            // It starts at "0", so the first request sends LastMessageID "0".
            val lastMessageId = Ref.ObjectRef<String?>().apply { element = "0" }

            launch {
                try {
                    fetchFeeds(hasNewFeeds, lastMessageId)
                    // Resume only while the outer wait is active, since resuming the same
                    // continuation a second time throws.
                    if (it.isActive) {
                        it.resume(true)
                    }
                } catch (e: Exception) {
                    if (it.isActive) {
                        ContinuationHelper.resumeWithException(e, it)
                    }
                }
            }
        } catch (e: Exception) {
            if (it.isActive) {
                ContinuationHelper.resumeWithException(e, it)
            }
        }

        // Also marks the repository as having no new feeds.
        it.invokeOnCancellation { e ->
            VolleyManager.getInstance().cancelPendingRequests("Request DownloadMyFeeds")
            feedDownloadRepository.hasNewFeeds = false
        }
    }
}
