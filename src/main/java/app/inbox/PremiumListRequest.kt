/*
 * Wraps the Volley "GetPremiumList" request in a suspending call, which fetchPremiumMatrimonyList
 * runs on the IO dispatcher. The listener resumes with the parsed response only when Status is 1
 * and the navigation is "keepsame" in any letter case. Otherwise it evicts the cache entry under
 * the request tag and fails. The exact exception messages matter, because the caller compares them
 * to decide which failures go unreported.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils as CTUtils
import com.miraren.model.json.GetJSONResponseHelper.GetPremiumListResponse
import com.google.gson.Gson
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests the premium matrimony list ("GetPremiumList") from the server.
 */
object PremiumListRequest {

    /**
     * Sends the "GetPremiumList" request and suspends until the listener resumes.
     * Cancelling the coroutine cancels the pending request.
     */
    @Throws(Exception::class)
    suspend fun fetchPremiumMatrimonyListFromServer(): GetPremiumListResponse =
        suspendCancellableCoroutine { continuation ->
            try {
                val params = HashMap<String?, String?>()
                params["f"] = "GetPremiumList"
                val request = ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl,
                    params,
                    PremiumListListener(continuation)
                )
                // No retries here, unlike the feed request, which allows two.
                request.maxRetries = 0
                // The tag passed here must equal the one given to cancelPendingRequests below. The
                // getMinutesUntilMidnight value fills the slot where the feed request passes 0L.
                request.fetch(
                    "Request Get Premium List",
                    Request.Priority.HIGH, CTUtils.getMinutesUntilMidnight(),
                    true, false
                )
            } catch (e: Exception) {
                if (continuation.isActive) continuation.resumeWithException(e)
            }
            // This is registered after the try, so the cancel hook is attached even when starting
            // the request threw.
            continuation.invokeOnCancellation {
                VolleyManager.getInstance().cancelPendingRequests("Request Get Premium List")
            }
        }

    /**
     * Resumes with the response only when the server answers with status 1 and
     * navigation "keepsame"; otherwise the cached response is dropped and the
     * continuation fails with "11".
     */
    private class PremiumListListener(
        private val cont: CancellableContinuation<GetPremiumListResponse>
    ) : NetworkListener {
        /**
         * Every error code fails here, including 1. fetchPremiumMatrimonyList then matches the
         * message text for code 1 exactly to skip reporting it.
         */
        override fun networkReqErrorListener(url: String?, errorCode: Int) {
            if (cont.isActive) cont.resumeWithException(
                Exception("Network request failed with error code: $errorCode")
            )
        }

        override fun networkReqSuccessListener(
            reqTAG: String?, reqJSONHeaders: String?, response: String
        ) {
            try {
                val mResponse = Gson().fromJson<GetPremiumListResponse>(
                    response, GetPremiumListResponse::class.java
                )
                // lowercase lets "KeepSame" or "KEEPSAME" match. A null response or a null
                // Navigation throws and falls into the catch below.
                if (mResponse.Status == 1 && "keepsame" == mResponse.Navigation.lowercase(Locale.getDefault())) {
                    if (cont.isActive) cont.resume(mResponse)
                    return
                }
                // list changed: evict the cached response and signal it with "11"
                VolleyManager.getInstance().getRequestQueue().cache.remove(reqTAG)
                // The caller checks for exactly "11" and skips error reporting for it, but still
                // posts an ERROR resource.
                if (cont.isActive) cont.resumeWithException(Exception("11"))
            } catch (e: Exception) {
                // On a parse failure the cached entry under reqTAG is also removed before the
                // continuation fails.
                VolleyManager.getInstance().getRequestQueue().cache.remove(reqTAG)
                if (cont.isActive) cont.resumeWithException(
                    Exception("Error parsing premium list response")
                )
            }
        }
    }
}
