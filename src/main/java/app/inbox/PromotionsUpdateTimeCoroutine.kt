/*
 * Asks the server when promotions and other banners last changed, and turns the answer into a
 * DownloadResult saying which banner sets to download. invoke sends the request with maxRetries
 * set to 2. PromotionsResponseListener decides both flags and records a newer promotions time in
 * bannerRepository's preferences. PromotionsCancelHandler cancels pending requests by NET_TAG. The
 * stored CTPromotionUpdateTime is the shared state: each newer server time replaces it, so later
 * calls ask for promotions only after a further change.
 */
package app.inbox

import app.auth.ContinuationHelper
import app.inbox.BannerRepository.DownloadResult
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspending wrapper for the GetPromotionsUpdateTime network call.
 */
internal class PromotionsUpdateTimeCoroutine(private val bannerRepository: BannerRepository) {

    /**
     * Failures while starting the request, and parse errors in the listener, reach the caller as
     * exceptions. Transport errors and unknown statuses map to fixed flag pairs instead.
     */
    suspend operator fun invoke(): DownloadResult =
        suspendCancellableCoroutine { cont ->
            try {
                val postParams = hashMapOf("f" to "GetPromotionsUpdateTime")
                ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl,
                    postParams,
                    PromotionsResponseListener(cont, bannerRepository)
                ).apply {
                    maxRetries = 2
                }.fetch(
                    NET_TAG,
                    Request.Priority.IMMEDIATE,
                    0L,
                    false,
                    false
                )

                // Registered inside the try, so a failure before this line resumes with the
                // exception without a cancel handler in place.
                cont.invokeOnCancellation(PromotionsCancelHandler.instance)
            } catch (e: Exception) {
                if (cont.isActive) ContinuationHelper.resumeWithException(e, cont)
            }
        }

    internal class PromotionsResponseListener(
        private val continuation: CancellableContinuation<DownloadResult>,
        private val bannerRepository: BannerRepository
    ) : NetworkListener
    {
        override fun networkReqErrorListener(
            string: String,
            int: Int
        ) {
            // An error code of 1 means download nothing; any other code asks for both. For
            // example, code 1 gives (false, false) and code 5 gives (true, true).
            val isNewUser = int == 1

            if (isNewUser) {
                if (continuation.isActive) continuation.resume(
                    DownloadResult(
                        shouldDownloadPromotions = false,
                        shouldDownloadOtherBanners = false
                    )
                )
            } else {
                if (continuation.isActive) continuation.resume(DownloadResult(
                    shouldDownloadPromotions = true,
                    shouldDownloadOtherBanners = true))
            }
        }

        override fun networkReqSuccessListener(
            strUrl: String,
            strQName: String,
            strResponse: String?
        ) {
            val isUpdatePromotions: Boolean
            val isUpdateOtherBanners: Boolean

            try {
                // These exact strings are checked before parsing. Null or "FileNotFound" asks for
                // both downloads, and "InternetDown" asks for neither.
                if (strResponse == null || strResponse == "FileNotFound") {
                    continuation.resume(
                        DownloadResult(
                            shouldDownloadPromotions = true,
                            shouldDownloadOtherBanners = true
                        )
                    )
                    return
                }
                if (strResponse == "InternetDown") {
                    continuation.resume(
                        DownloadResult(
                            shouldDownloadPromotions = false,
                            shouldDownloadOtherBanners = false
                        )
                    )
                    return
                }

                val response = Gson().fromJson(
                    strResponse,
                    GetJSONResponseHelper.PromotionsUpdateTimeResponse::class.java
                )

                // Any other status forces both refreshes, as a failed check does.
                if (response.Status == 1) {
                    // The server time is read as "yyyy-MM-dd HH:mm:ss" in Asia/Kolkata and
                    // compared in epoch milliseconds with the stored time, which defaults to 0. So
                    // on the first check any positive parsed time marks promotions for download.
                    val newUpdateTime = AppUtils.parseDateToMillis(
                        response.PromotionsUpdateTime,
                        "yyyy-MM-dd HH:mm:ss",
                        "Asia/Kolkata"
                    )
                    val titleOldUpdateTime: Long = bannerRepository.prefManager.getPref(
                        0L,
                        "CTPromotionUpdateTime"
                    ) as Long
                    isUpdatePromotions = (newUpdateTime > titleOldUpdateTime)
                    // Only a strictly newer time is stored; an equal time leaves the preference
                    // unchanged and the flag false. A failed write is only logged, so the next
                    // call may report the same update again.
                    if (newUpdateTime > titleOldUpdateTime) {
                        try {
                            bannerRepository.prefManager.setPref(
                                newUpdateTime,
                                "CTPromotionUpdateTime"
                            )
                        } catch (ex: Exception) {
                            ActivityLogger.logErrorReport(
                                "BannerRepository setPromotionUpdateTime",
                                ex,
                                true
                            )
                        }
                    }
                    // The other-banners decision, and any state it keeps, is left to
                    // BannerRepository.
                    isUpdateOtherBanners = bannerRepository.handleOtherBannersUpdateTime(
                        response.OtherBannersUpdateTime
                    )
                    if (continuation.isActive) continuation.resume(
                        DownloadResult(isUpdatePromotions, isUpdateOtherBanners)
                    )
                } else if (continuation.isActive) {
                    continuation.resume(
                        DownloadResult(
                            shouldDownloadPromotions = true,
                            shouldDownloadOtherBanners = true
                        )
                    )
                }
            } catch (e: Exception) {
                if (continuation.isActive) {
                    // Gson and date-parsing errors are rethrown to the caller rather than mapped
                    // to a default result.
                    ContinuationHelper.resumeWithException(e, continuation)
                }
            }
        }
    }

    /**
     * One shared instance. It cancels every pending request tagged NET_TAG, not only the one
     * started by a given call, and ignores the cause.
     */
    internal class PromotionsCancelHandler private constructor() : Function1<Throwable?, Unit> {

        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelPendingRequests(NET_TAG)
        }

        companion object {
            val instance = PromotionsCancelHandler()
        }
    }

    companion object {
        const val NET_TAG = "Request PromotionsUpdateTime"
    }
}
