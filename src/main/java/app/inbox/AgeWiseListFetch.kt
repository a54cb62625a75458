/*
 * Wraps the callback-based age-wise list request in a suspending call. It builds the form
 * parameters and gives an AgeWiseListListener the continuation, so the network callbacks resume
 * it. It also registers a cancellation hook that cancels queued requests tagged "Request Age Wise
 * List".
 */
package app.inbox

import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.model.json.GetJSONResponseHelper
import app.auth.ContinuationHelper
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap

/**
 * Requests the age-wise candidate list from the server.
 */
internal suspend fun fetchAgeWiseListFromServer(
    listType: String,
    ageFrom: String,
    ageTo: String,
    candidateProfileIDs: ArrayList<Long>?
): GetJSONResponseHelper.GetNewAgeWiseListResponse? =
    suspendCancellableCoroutine { cont ->
        try {
            // The "f" entry selects the server function; the age bounds are sent as given, with no
            // check on their order or format.
            val params = HashMap<String, String>()
            params["f"] = "GetNewAgeWiseList"
            params["ListType"] = listType
            params["AgeFrom"] = ageFrom
            params["AgeTo"] = ageTo
            // A null ID list leaves out the CandidateProfileIDs key entirely rather than sending
            // an empty value.
            if (candidateProfileIDs != null) {
                params["CandidateProfileIDs"] = AppUtils.joinLongList(candidateProfileIDs)
            }
            val listener: NetworkListener = AgeWiseListListener(cont)
            val request = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, listener)
            // This tag has to match the one AgeWiseListErrorHandler cancels, or cancelling the
            // coroutine would not reach this request.
            request.fetch(
                "Request Age Wise List",
                Request.Priority.IMMEDIATE,
                0,
                false,
                false
            )
        } catch (e: Exception) {
            // A failure here is reported only while the continuation is still active, since
            // resuming it a second time would throw.
            if (cont.isActive) {
                ContinuationHelper.resumeWithException(e, cont)
            }
        }
        // The hook is registered after the request is queued; cancellation then cancels by tag, so
        // every pending request sharing this tag is affected.
        cont.invokeOnCancellation(AgeWiseListErrorHandler)
    }
