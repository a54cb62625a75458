/*
 * Wraps the GetUserLocalPreference API call, whose only parameter is the function name, in a
 * suspending function that returns the parsed response. Failures while building the request,
 * parsing the body or sending it over the network are thrown to the caller. A listener holding the
 * continuation resumes it at most once through isActive checks. A cancellation hook cancels
 * pending requests under the "Request GetUserPrefs" tag.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserPreferenceFetcher {

    suspend fun fetch(): GetJSONResponseHelper.GetUserLocalPreferenceResponse = suspendCancellableCoroutine { cont ->
        try {
            val params: MutableMap<String, String> = HashMap()
            params["f"] = "GetUserLocalPreference"
            val url = ConfigManager.getInstance().config.V1ApiUrl
            val req = ApiRequest(url, params, UserPreferenceListener(cont))
            req.fetch(
                "Request GetUserPrefs",
                Request.Priority.IMMEDIATE,
                0L,
                false,
                false
            )
        } catch (e: Exception) {
            if (cont.isActive) cont.resumeWithException(e)
        }

        // The tag cancelled here must match the one passed to fetch above.
        cont.invokeOnCancellation(UserPreferenceErrorHandler)
    }

    private class UserPreferenceListener(
        private val cont: CancellableContinuation<GetJSONResponseHelper.GetUserLocalPreferenceResponse>
    ) : NetworkListener {

        override fun networkReqSuccessListener(reqTag: String, reqData: String, data: String) {
            try {
                val response = Gson().fromJson(data, GetJSONResponseHelper.GetUserLocalPreferenceResponse::class.java)
                // The response is returned whatever its status, so callers have to check it
                // themselves.
                if (cont.isActive) cont.resume(response)
            } catch (e: Exception) {
                if (cont.isActive) {
                    // The original parse exception is replaced by this message, so its cause is
                    // lost.
                    cont.resumeWithException(Exception("Error parsing Get local Prefs response"))
                }
            }
        }

        override fun networkReqErrorListener(reqTag: String, errorCode: Int) {
            // The Volley error code is kept only in the message text.
            if (cont.isActive) {
                cont.resumeWithException(Exception("Network request failed with error code: $errorCode"))
            }
        }
    }

    private object UserPreferenceErrorHandler : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelPendingRequests("Request GetUserPrefs")
        }
    }
}
