package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.preference.CTPrefManager
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The community's contact that the phone should hold (f=GetCTContact), for ContactSaveTask.
 * A network error is thrown as "Network request failed with error code: N"; a refusal (Status 0)
 * stores today's start as "CTContact API Fail Time", so ContactSaveTask asks no more today, and
 * gives null.
 */
suspend fun UserRepository.fetchCTContact(): GetJSONResponseHelper.GetCTContactResponse? =
    suspendCancellableCoroutine { cont ->
        val params = HashMap<String, String>()
        params["f"] = "GetCTContact"
        ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, object : NetworkListener {
            override fun networkReqErrorListener(url: String?, errorCode: Int) {
                if (cont.isActive) cont.resumeWithException(Exception("Network request failed with error code: $errorCode"))
            }

            override fun networkReqSuccessListener(url: String?, requestName: String?, body: String?) {
                try {
                    val response = Gson().fromJson(body, GetJSONResponseHelper.GetCTContactResponse::class.java)
                    if (response.Status == 1 && "keepsame".equals(response.Navigation, ignoreCase = true)) {
                        if (cont.isActive) cont.resume(response)
                        return
                    }
                    CTPrefManager().setPref(AppUtils.getStartOfDayMillis(Calendar.getInstance()), "CTContact API Fail Time")
                    if (cont.isActive) cont.resume(null)
                } catch (e: Exception) {
                    if (cont.isActive) cont.resumeWithException(e)
                }
            }
        }).fetch("Request CT Contact", Request.Priority.NORMAL, 0L, false, false)
        cont.invokeOnCancellation { VolleyManager.getInstance().cancelPendingRequests("Request CT Contact") }
    }
