/*
 * Sends a batch of chat delivery and read times in one POST and suspends for the server's reply.
 * run packs the session token and the JSON-serialised reports into form parameters, and
 * DeliveryReportListener turns the reply into a result. The listener never resumes with an
 * exception. Every reply that does not match, every parse error and every network error yields
 * null.
 */
package app.inbox

import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.chat.model.json.ChatDeliveryReport
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.ArrayList
import java.util.HashMap

class DeliveryReportSync(
    private val chatSessionToken: String,
    private val deliveryReports: ArrayList<ChatDeliveryReport>,
    private val endpointUrl: String
) {

    /**
     * Callers can only tell the outcomes apart by the parsed response versus null, so a rejected
     * batch and a network failure look the same.
     */
    private class DeliveryReportListener(
        private val cont: CancellableContinuation<GetJSONResponseHelper.GenericSuccessResponse?>
    ) : NetworkListener {

        override fun networkReqSuccessListener(apiName: String?, url: String?, response: String?) {
            try {
                val res: GetJSONResponseHelper.GenericSuccessResponse = Gson().fromJson(response, GetJSONResponseHelper.GenericSuccessResponse::class.java)
                when (res.Status) {
                    0 -> {
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                    1 -> {
                        // Example: {"Status":1,"Navigation":"KeepSame"} returns the response
                        // because the match ignores case. Status 1 with any other Navigation
                        // returns null.
                        if ("keepsame".equals(res.Navigation, ignoreCase = true) && cont.isActive) {
                            cont.resume(res)
                            return
                        }
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                    else -> {
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                        return
                    }
                }
            } catch (e: Exception) {
                // A body Gson cannot parse resumes with null rather than throwing.
                if (cont.isActive) {
                    cont.resume(null)
                }
            }
        }

        override fun networkReqErrorListener(apiName: String?, errorID: Int) {
            if (cont.isActive) {
                cont.resume(null)
            }
        }
    }

    suspend fun run(): GetJSONResponseHelper.GenericSuccessResponse? = suspendCancellableCoroutine { cont ->
        val postParams = HashMap<String, String>()
        postParams["f"] = "SendDeliveryAndReadTimes"
        postParams["ChatSessionToken"] = chatSessionToken
        // The whole report list travels as a single JSON string in the DRUpdatesJson field.
        postParams["DRUpdatesJson"] = Gson().toJson(deliveryReports)

        val listener = DeliveryReportListener(cont)
        val api = ApiRequest(Request.Method.POST, endpointUrl, postParams, listener, true)
        // maxRetries is set to 0 before fetch so it applies to this request. The fetch tag must
        // equal the one used for cancellation below.
        api.maxRetries = 0
        api.fetch("Request SendDeliveryAndReadTimes", Request.Priority.HIGH, 0, false, false)
        cont.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests("Request SendDeliveryAndReadTimes")
        }
    }
}
