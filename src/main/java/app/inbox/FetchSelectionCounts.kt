/*
 * Turns the callback-based selection-counts request into a cancellable suspend call.
 * fetchSelectionCounts sends the request with its request time and suspends until
 * SelectionCountsResponseListener resumes it. The listener resumes with the records only when
 * Status is 1 and Navigation is "keepsame". In every other case it drops the cached response for
 * the URL and fails with the message "11". Network errors fail with the error code as the message.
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
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FetchSelectionCounts(
    private val requestTime: Long,
    private val repository: CTMatrimonyAPIRepository
) {

    suspend fun fetchSelectionCounts(): Any? {
        return suspendCancellableCoroutine { cont ->
            val paramsMap = HashMap<String, String>()
            paramsMap["f"] = "GetSelectionCounts"
            paramsMap["ReqTime"] = requestTime.toString()
            val apiRequest = ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                paramsMap,
                SelectionCountsResponseListener(cont)
            )
            // The tag passed here is the same one used by cancelAll below, so cancellation can
            // find this request.
            apiRequest.fetch("Request Selection Counts", Request.Priority.HIGH, 30L, true,
                false)
            // Volley's cancelAll by tag cancels every pending request that carries this tag, not
            // only this call's request.
            cont.invokeOnCancellation {
                VolleyManager.getInstance().cancelAll("Request Selection Counts")
            }
        }
    }

    class SelectionCountsResponseListener(private val cont: CancellableContinuation<Any?>) :
        NetworkListener {
        override fun networkReqErrorListener(fixedURL: String, errorCode: Int) {
            // The isActive checks keep the code from resuming a continuation that was already
            // cancelled or completed; a second resume would throw.
            if (cont.isActive) {
                ContinuationHelper.resumeWithException(Exception(errorCode.toString()), cont)
            }
        }

        override fun networkReqSuccessListener(fixedURL: String, refReq: String, mResponse: String) {
            try {
                val response = Gson().fromJson(
                    mResponse,
                    GetJSONResponseHelper.GetSelectionCountsResponse::class.java
                )
                if (response.Status == 1) {
                    // For example, "KeepSame" becomes "keepsame" and matches, while any other
                    // value is treated as a failure.
                    val navigation = response.Navigation.lowercase(Locale.getDefault())
                    if ("keepsame".equals(navigation)) {
                            if (cont.isActive) {
                                cont.resume(response.SelectionCountRecords)
                            }
                    } else {
                        // Removing the cache entry keyed by this URL means the rejected response
                        // is not served from the cache on a later request.
                        VolleyManager.getInstance()
                            .getRequestQueue().getCache().remove(fixedURL)
                        if (cont.isActive) {
                            cont.resumeWithException(Exception("11"))
                        }
                    }
                } else {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(fixedURL)
                    if (cont.isActive) {
                        cont.resumeWithException(Exception("11"))
                    }
                }
            } catch (e: Exception) {
                VolleyManager.getInstance().getRequestQueue().getCache().remove(fixedURL)
                if (cont.isActive) {
                    ContinuationHelper.resumeWithException(Exception("11"), cont)
                }
            }
        }
    }
}
