/*
 * Looks up a contact profile ID for a token by sending GetContactProfileIDFromRVCToken to the V1
 * API URL and suspending until the listener resumes. Failures come back as an ERROR Resource
 * rather than as an exception. On cancellation, pending requests whose name embeds the token are
 * cancelled.
 */
package app.inbox

import app.network.ApiRequest
import app.model.ConfigManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import app.data.Resource
import app.data.Status as ResourceStatus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun contactProfileIdCoroutine(token: String): Resource<GetJSONResponseHelper.GetContactProfileIDFromRVCTokenResponse> {
    return suspendCancellableCoroutine { cont ->
        try {
            val p = HashMap<String, String>()
            p["f"] = "GetContactProfileIDFromRVCToken"
            p["RVCToken"] = token

            val req = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, p, ContactProfileIdResponseListener(cont))
            // The request name includes the token. ContactProfileIdErrorHandler rebuilds the same
            // string to cancel it, so both must change together.
            req.fetch("Request Get ContactProfileID From RVC Token $token", Request.Priority.NORMAL, 0L, false, false)
        } catch (e: Exception) {
            // The isActive check keeps a resume here from clashing with one already made by the
            // listener.
            if (cont.isActive) cont.resume(Resource(ResourceStatus.ERROR, null, "API Error GetContactProfileIDFromRVCToken: " + e.message, null))
        }

        cont.invokeOnCancellation(ContactProfileIdErrorHandler(token))
    }
}
