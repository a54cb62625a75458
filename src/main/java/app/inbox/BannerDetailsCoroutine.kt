/*
 * Turns a callback-based banner-details request into a suspend call. The request is built and
 * started inside suspendCancellableCoroutine, and each listener callback resumes the suspended
 * caller only while cont.isActive is true. On an accepted response, the fetched response is
 * written to the database against each banner ID before the caller receives the list. Cancelling
 * the coroutine cancels the queued request by its tag, so the tag given to fetch and the one given
 * to cancelRequest must stay identical.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppDatabase
import com.miraren.ActivityLogger
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import app.auth.ContinuationHelper
import kotlin.coroutines.resume

/**
 * Bridge the GetOtherBanners_ScrollBannerDetails Request
 * into a suspend function. Returns the parsed DetailsList on a keepsame
 * response, otherwise null. Errors resume the continuation with an exception.
 */
internal suspend fun BannerRepository.fetchBannerDetails(bannerIds: List<Int>): List<GetJSONResponseHelper.TopBannerItem>? {
    return suspendCancellableCoroutine { cont ->
        try {
            // For example, [3, 7, 12] becomes "3,7,12"; an empty list gives an empty string and
            // the request is still sent.
            val commaSeparatedIds = bannerIds.joinToString(",")

            val params = HashMap<String, String>()
            params["f"] = "GetOtherBanners"
            params["BannerType"] = 2.toString()
            params["BannerIDs"] = commaSeparatedIds

            val request = ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                params,
                object : NetworkListener {
                    override fun networkReqErrorListener(url: String?, error: Int) {
                        if (cont.isActive) {
                            // The integer error code from the network layer is kept only in the
                            // exception message.
                            ContinuationHelper.resumeWithException(Exception("Network request failed with error code: $error"), cont)
                        }
                    }

                    override fun networkReqSuccessListener(url: String?, requestTag: String?, data: String?) {
                        try {
                            // If data is null, Gson returns null and the Status access below
                            // throws, which ends in the catch that resumes with that exception.
                            val response = Gson().fromJson(
                                data,
                                GetJSONResponseHelper.GetBusinessBannersResponse::class.java
                            )

                            // Both tests must pass: Status 1 with Navigation "KeepSame" is
                            // accepted, while Status 1 with any other or a null Navigation resumes
                            // null.
                            if (response.Status != 1 || !"keepsame".equals(response.Navigation, ignoreCase = true)) {
                                // Not a keepsame response: resume with null.
                                if (cont.isActive) {
                                    cont.resume(null)
                                }
                                return
                            }

                            // Save fetched details to database. A failure here should NOT prevent the
                            // caller from receiving the freshly fetched DetailsList.
                            try {
                                if (!response.DetailsList.isNullOrEmpty()) {
                                    val db = AppDatabase.getInstance()
                                    // The whole response is serialized once, so every stored row
                                    // holds the full response rather than only its own item.
                                    val jsonData = Gson().toJson(response)
                                    for (item in response.DetailsList) {
                                        // Items whose ID is 0 are not stored but are still
                                        // returned to the caller.
                                        if (item.ID != 0) {
                                            db.updateScrollBannerDetails(item.ID, jsonData)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                ActivityLogger.logErrorReport(
                                    "BannerRepository save fetched details error:",
                                    e,
                                    true
                                )
                            }

                            if (cont.isActive) {
                                // If DetailsList is null, the caller also gets null here, the same
                                // result as a rejected response.
                                cont.resume(response.DetailsList)
                            }
                        } catch (e: Exception) {
                            if (cont.isActive) {
                                ContinuationHelper.resumeWithException(e, cont)
                            }
                        }
                    }
                }
            )
            request.maxRetries = 2

            // This tag is the key that the cancellation handler below uses to cancel the request.
            request.fetch("Request GetOtherBanners_ScrollBannerDetails",
                Request.Priority.NORMAL,
                0L,
                false,
                false
                )
            cont.invokeOnCancellation { VolleyManager.getInstance().cancelRequest("Request GetOtherBanners_ScrollBannerDetails") }
        } catch (e: Exception) {
            // Catches exceptions raised while building or starting the request, before any
            // callback runs.
            if (cont.isActive) {
                ContinuationHelper.resumeWithException(e, cont)
            }
        }
    }
}
