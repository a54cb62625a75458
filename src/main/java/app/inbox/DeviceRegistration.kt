/*
 * Registers the device by POSTing parameters built by UserRepository to the configured V1 API URL,
 * then suspends until a parsed RegisterResponse or an error arrives. Unlike DeliveryReportSync,
 * failures reach the caller as exceptions, so callers must catch them.
 */
package app.inbox

import com.miraren.inbox.repository.UserRepository

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceRegistration(private val repository: UserRepository) {

    private class DeviceRegistrationListener(
        private val cont: CancellableContinuation<GetJSONResponseHelper.RegisterResponse?>
    ) : NetworkListener {
        override fun networkReqSuccessListener(apiName: String?, url: String?, response: String?) {
            try {
                // A null body makes Gson return null, and the nullable return type passes that on.
                val result = Gson().fromJson(response, GetJSONResponseHelper.RegisterResponse::class.java)
                if (cont.isActive) {
                    cont.resume(result)
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    // A parse failure surfaces as an exception with the message "11".
                    cont.resumeWithException(Exception("11"))
                }
            }
        }

        override fun networkReqErrorListener(apiName: String?, errorID: Int) {
            if (cont.isActive) {
                // The message uses the same "Network request failed with error code: N" text that
                // ContactSaveTask checks error messages against.
                cont.resumeWithException(Exception("Network request failed with error code: $errorID"))
            }
        }
    }

    suspend fun run(): GetJSONResponseHelper.RegisterResponse? = suspendCancellableCoroutine { cont ->
        try {
            // If building the parameters or starting the request throws, the catch resumes with
            // that exception.
            val params = repository.buildRegisterParams()
            val api = ApiRequest(Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl, params, DeviceRegistrationListener(cont), true)
            api.maxRetries = 0
            api.fetch("Request register device", Request.Priority.HIGH, 0, false, false)
        } catch (e: Exception) {
            if (cont.isActive) {
                cont.resumeWithException(e)
            }
        }
        // Registered after the try, with the same tag given to fetch.
        cont.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests("Request register device")
        }
    }
}
