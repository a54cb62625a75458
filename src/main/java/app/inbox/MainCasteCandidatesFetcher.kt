/*
 * Wraps the GetMainCasteCandidates API call in a suspending function that returns the parsed
 * response on success and throws on every other outcome. The search filters come from the
 * constructor and go into the request parameters; the optional profile ID list is joined into one
 * string. The listener resumes with the response only for Status 1 with navigation "keepsame". A
 * Status of 0 also extends the repository's cache TTL for the request tag before failing.
 * Cancelling the coroutine cancels pending requests by tag.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.inbox.repository.CTMatrimonyAPIRepository
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MainCasteCandidatesFetcher(
    private val repository: CTMatrimonyAPIRepository,
    private val gender: String,
    private val yearFrom: String,
    private val yearTo: String,
    private val maritalStatus: String,
    private val profileIds: ArrayList<Long>?
) {

    suspend fun fetch(): GetJSONResponseHelper.GetMainCasteCandidatesResponse = suspendCancellableCoroutine { cont ->
        try {
            val params: MutableMap<String, String> = HashMap()
            params["f"] = "GetMainCasteCandidates"
            params["Gender"] = gender
            params["YearFrom"] = yearFrom
            params["YearTo"] = yearTo
            params["MS"] = maritalStatus
            // ProfileIDs is left out only when the list is null; an empty list is still sent as
            // whatever joinLongList returns for it.
            if (profileIds != null) {
                params["ProfileIDs"] = AppUtils.joinLongList(profileIds)
            }

            val url = ConfigManager.getInstance().config.V1ApiUrl
            val req = ApiRequest(url, params, MainCasteCandidatesListener(cont, repository))
            req.fetch(
                "Request XMat Main Caste Candidates",
                Request.Priority.IMMEDIATE,
                0L,
                false,
                false
            )
        } catch (e: Exception) {
            // Failures while reading the config or queuing the request reach the caller as the
            // original exception.
            if (cont.isActive) cont.resumeWithException(e)
        }

        // The tag cancelled here must match the one passed to fetch above.
        cont.invokeOnCancellation(MainCasteCandidatesErrorHandler)
    }

    private class MainCasteCandidatesListener(
        private val cont: CancellableContinuation<GetJSONResponseHelper.GetMainCasteCandidatesResponse>,
        private val repository: CTMatrimonyAPIRepository
    ) : NetworkListener {

        override fun networkReqSuccessListener(reqTag: String, reqData: String, data: String) {
            try {
                val res = Gson().fromJson(data, GetJSONResponseHelper.GetMainCasteCandidatesResponse::class.java)
                if (res.Status == 1) {
                    // Navigation is lowercased before the comparison, so "KeepSame" resumes with
                    // the response just as "keepsame" does.
                    val navigation = res.Navigation.lowercase(Locale.getDefault())
                    if ("keepsame" == navigation) {
                        if (cont.isActive) cont.resume(res)
                        return
                    }
                }

                // This is reached for Status 1 with any other navigation and for any other status.
                // Only Status 0 extends the TTL, and both cases then fail with "11". For example,
                // Status 1 with navigation "Redirect" throws "11" without touching the cache.
                if (res.Status == 0) {
                    repository.extendCacheTtl(reqTag)
                }
                if (cont.isActive) cont.resumeWithException(Exception("11"))
            } catch (e: Exception) {
                // Any exception in the block above is reported with this parsing message,
                // including one from extendCacheTtl, and the original cause is dropped.
                if (cont.isActive) cont.resumeWithException(Exception("Error parsing Main Caste Candidates response"))
            }
        }

        override fun networkReqErrorListener(reqTag: String, errorCode: Int) {
            if (cont.isActive) cont.resumeWithException(Exception("Network request failed with error code: $errorCode"))
        }
    }

    private object MainCasteCandidatesErrorHandler : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelPendingRequests("Request XMat Main Caste Candidates")
        }
    }
}
