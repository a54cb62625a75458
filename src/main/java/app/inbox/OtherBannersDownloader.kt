/*
 * Downloads the banners of one type from GetOtherBanners and syncs them into the repository's
 * database, suspending until this finishes. A null body and the "FileNotFound" and "InternetDown"
 * markers count as normal completion and change nothing. Any other body is saved raw in
 * preferences, then parsed; parse and sync errors are logged, not thrown. Only network errors and
 * failures outside that inner handling reach the caller as exceptions. The request tag includes
 * the banner type, so a cancellation only cancels requests for the same banner type.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.ActivityLogger
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.preference.CTPrefManager
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OtherBannersDownloader(
    private val repository: BannerRepository,
    private val bannerType: String
) {

    suspend fun download(): Unit = suspendCancellableCoroutine { cont ->
        try {
            val params: MutableMap<String, String> = HashMap()
            params["f"] = "GetOtherBanners"
            params["BannerType"] = bannerType
            params["OnlyIDs"] = "1"

            val url = ConfigManager.getInstance().config.V1ApiUrl
            val req = ApiRequest(url, params, OtherBannersListener(cont, repository))
            // The retry limit is set before fetch, so it is in place when the request is queued.
            req.maxRetries = 2
            req.fetch(
                "Request GetOtherBanners_" + bannerType,
                Request.Priority.NORMAL,
                0L,
                false,
                false
            )

            // This is inside the try, so if fetch throws no hook is registered and the caller gets
            // that exception.
            cont.invokeOnCancellation(OtherBannersErrorHandler(bannerType))
        } catch (e: Exception) {
            if (cont.isActive) cont.resumeWithException(e)
        }
    }

    private class OtherBannersListener(
        private val cont: CancellableContinuation<Unit>,
        private val repository: BannerRepository
    ) : NetworkListener {

        override fun networkReqSuccessListener(reqTag: String, reqData: String, data: String?) {
            try {
                when (data) {
                    // These markers resume normally without saving anything, so the previously
                    // stored response is kept.
                    null, "FileNotFound" -> {
                        if (cont.isActive) cont.resume(Unit)
                        return
                    }
                    "InternetDown" -> {
                        if (cont.isActive) cont.resume(Unit)
                        return
                    }
                    else -> {
                        // The raw text is saved before parsing, so even an unparseable or
                        // non-success body replaces the stored copy.
                        CTPrefManager().setPref(data, "last_other_banners_response")
                        try {
                            val response = Gson().fromJson(data, GetJSONResponseHelper.GetBusinessBannersResponse::class.java)
                            if (response.Status == 1) {
                                repository.syncScrollBannersWithDatabase(response)
                            }
                        } catch (e: Exception) {
                            // Parse and sync errors are only logged, and the coroutine still
                            // completes normally below; a Status other than 1 silently skips the
                            // sync.
                            ActivityLogger.logErrorReport("BannerRepository processOtherBannersResponse error:", e, true)
                        }
                    }
                }
                if (cont.isActive) cont.resume(Unit)
            } catch (e: Exception) {
                // Only failures outside the inner try reach here, such as one from saving the
                // preference.
                if (cont.isActive) cont.resumeWithException(e)
            }
        }

        override fun networkReqErrorListener(reqTag: String, errorCode: Int) {
            if (cont.isActive) cont.resumeWithException(Exception("Network request failed with error code: $errorCode"))
        }
    }

    /**
     * This is a class rather than an object because it must carry the banner type to rebuild the
     * per-type tag.
     */
    private class OtherBannersErrorHandler(private val bannerType: String) : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelPendingRequests("Request GetOtherBanners_" + bannerType)
        }
    }
}
