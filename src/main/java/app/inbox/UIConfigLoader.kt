/*
 * Requests the UI config from the V1 API and turns the listener callbacks into a suspend function
 * that returns the parsed response. It returns normally only when Status is 1 and Navigation
 * equals "keepsame" ignoring case. A network error throws an Exception whose message is the status
 * code, and any other status, navigation value or parse failure throws Exception("11"). If the
 * caller is cancelled, the pending Volley request is cancelled by its name.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UIConfigLoader {

    suspend fun loadUIConfigFromServer() =
        suspendCancellableCoroutine<GetJSONResponseHelper.GetUIConfigResponse> { cont ->
        val requestParams = HashMap<String, String>()
        requestParams["f"] = "GetUIConfig"

        val apiMethod = "Request UI Config"
        val listener: NetworkListener = object : NetworkListener {
            override fun networkReqErrorListener(apiMethodName: String, statusCode: Int) {
                // The isActive checks stop a callback from resuming a continuation that was
                // already cancelled or resumed.
                if (cont.isActive) {
                    cont.resumeWithException(Exception(statusCode.toString()))
                }
            }

            override fun networkReqSuccessListener(
                apiMethodName: String,
                tag: String,
                reqResponse: String
            ) {
                try {
                    val uic = Gson().fromJson(
                        reqResponse,
                        GetJSONResponseHelper.GetUIConfigResponse::class.java
                    )
                    // Gson returns null for an empty body, and Navigation may be null. The
                    // NullPointerException either causes lands in the catch below and becomes
                    // Exception("11").
                    if (uic.Status == 1) {
                        // Check for keepsame navigation state
                        val navState = uic.Navigation.lowercase(Locale.getDefault())
                        if ("keepsame" == navState) {
                            if (cont.isActive) {
                                cont.resume(uic)
                            }
                            return
                        } else {
                            if (cont.isActive) {
                                cont.resumeWithException(Exception("11"))
                            }
                            return
                        }
                    } else {
                        if (cont.isActive) {
                            cont.resumeWithException(Exception("11"))
                        }
                        return
                    }
                } catch (e: Exception) {
                    if (cont.isActive) {
                        cont.resumeWithException(Exception("11"))
                    }
                }
            }
        }

        val apiRequest = ApiRequest(
            ConfigManager.getInstance().config.V1ApiUrl,
            requestParams,
            listener
        )
        // apiMethod is the name that UIConfigErrorHandler later uses to cancel this request.
        apiRequest.fetch(
            apiMethod, Request.Priority.HIGH,
            AppUtils.getMinutesUntilMidnight(),
            true, false
        )

        // If the coroutine is already cancelled when this is registered, kotlinx runs the handler
        // at once, so a request sent just above is still cancelled.
        cont.invokeOnCancellation(UIConfigErrorHandler)
    }

    object UIConfigErrorHandler : Function1<Throwable?, Unit> {
        override fun invoke(p1: Throwable?) {
            // This literal must stay equal to apiMethod, or cancellation will not find the
            // request.
            VolleyManager.getInstance().cancelPendingRequests("Request UI Config")
        }
    }
}
