/*
 * Reports an install-referrer campaign to the server as a suspend call. run saves the campaign as
 * JSON in preferences, builds POST parameters from its three strings, the device id and, when a
 * profile exists, the client id, then fires an uncached request whose listener resumes the
 * suspended coroutine. The coroutine resumes with the parsed response only when its Status is 1,
 * with null for any other status or an unparseable body, and with an exception on a network error.
 * On cancellation the handler only writes a log entry.
 */
package app.repository

import app.model.ProfileRepository
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.ThreeStrings
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CampaignRecordCoroutine(private val campaign: ThreeStrings) {

    suspend fun run(): GetJSONResponseHelper.RecordCampaignResponse? {
        return suspendCancellableCoroutine { continuation ->
            try {
                val edit = VVPollApp.prefs.edit()
                // A failed preference save is logged and does not stop the request.
                edit.putString("CTCampaign", Gson().toJson(campaign))
                edit.apply()
            } catch (e: Exception) {
                AppUtils.logThrowableGlobal(e)
            }
            val params = hashMapOf(
                "Function" to "RecordCampaign",
                "CampaignID" to campaign.primary,
                "TrackingID" to campaign.secondary,
                "DeviceID" to AppUtils.getDeviceId(VVPollApp.instance.applicationContext),
                "AllVariables" to campaign.tertiary
            )
            // ClientID is added only when a profile is loaded; otherwise the request is sent
            // without it.
            ProfileRepository.getInstance().getProfile()?.let {
                params["ClientID"] = it.ClientID.toString()
            }
            val request = ApiRequest(
                com.android.volley.Request.Method.POST,
                "https://www.server.example/api/NewAPI.aspx",
                params,
                CampaignResponseListener(continuation),
                true
            )
            request.useCache = false
            request.fetch(
                "Request RecordCampaign on Install Referrer",
                Request.Priority.IMMEDIATE,
                0L,
                false,
                false
            )
            // The cancellation handler only hands this request's tag to VolleyManager's log.
            continuation.invokeOnCancellation(ErrorHandler::invoke)
        }
    }

    class CampaignResponseListener(
        private val cont: CancellableContinuation<GetJSONResponseHelper.RecordCampaignResponse?>
    ) : NetworkListener {

        override fun networkReqErrorListener(s: String?, code: Int) {
            // isActive keeps a continuation that was already resumed or cancelled from being
            // resumed again, which would throw for a second resume.
            if (cont.isActive) {
                cont.resumeWithException(
                    Exception("Network request failed with error code: $code")
                )
            }
        }

        override fun networkReqSuccessListener(url: String?, urlWithoutHost: String?, response: String?) {
            try {
                // A null body makes Gson return null, so reading Status throws and the catch
                // resumes with null; for example, Status 0 and Status 2 both resume with null,
                // like a bad body.
                val rollResponse = Gson().fromJson(
                    response,
                    GetJSONResponseHelper.RecordCampaignResponse::class.java
                )
                when (rollResponse.Status) {
                    0 -> if (cont.isActive) cont.resume(null)
                    1 -> if (cont.isActive) cont.resume(rollResponse)
                    else -> if (cont.isActive) cont.resume(null)
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    cont.resume(null)
                }
            }
        }
    }

    object ErrorHandler {
        operator fun invoke(it: Throwable?) {
            VolleyManager.instance().log("Request RecordCampaign on Install Referrer")
        }
    }
}
