package app.inbox

import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.ActivityLogger
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class GoogleResolutionCheck(private val repository: FeedDownloadRepository) {

    private class ResolutionListener(
        private val cont: CancellableContinuation<Any?>
    ) : NetworkListener {
        override fun networkReqSuccessListener(apiName: String?, url: String?, response: String?) {
            try {
                // Only a response string equal to "200", in any case, logs the ct_unknown_host
                // event with screen FeedAPI.
                if (response.equals("200", ignoreCase = true)) {
                    try {
                        val logParams = HashMap<String, String>()
                        logParams["screen"] = "FeedAPI"
                        ActivityLogger.logEvent("ct_unknown_host", logParams, true, true)
                    } catch (ez: Exception) {
                        ActivityLogger.logError("logUnKnownHostEvent error:", ez, true)
                    }
                }
                // The isActive checks keep a late callback from resuming a coroutine that was
                // already cancelled or already resumed.
                if (cont.isActive) {
                    cont.resume(false)
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    cont.resumeWithException(e)
                }
            }
        }

        override fun networkReqErrorListener(apiName: String?, errorID: Int) {
            if (cont.isActive) {
                cont.resume(false)
            }
        }
    }

    suspend fun run() = suspendCancellableCoroutine<Any?> { cont ->
        try {
            // Two retries and forceRefresh are set before fetch so that they apply to this
            // request. The fetch tag must match the cancellation call below.
            val resolutionApi = ApiRequest(Request.Method.HEAD, "https://www.google.com", null, ResolutionListener(cont), false)
            resolutionApi.maxRetries = 2
            resolutionApi.forceRefresh = true
            resolutionApi.fetch("Request Google Resolution", Request.Priority.IMMEDIATE, 0, false, false)
            cont.invokeOnCancellation {
                VolleyManager.getInstance().cancelPendingRequests("Request Google Resolution")
            }
        } catch (e: Exception) {
            if (cont.isActive) {
                cont.resumeWithException(e)
            }
        }
    }
}
