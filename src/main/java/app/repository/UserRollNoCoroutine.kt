/*
 * Asks the V1 API for the user's roll number with the single parameter f=GetRollNo and suspends
 * until the listener answers. A response with Status 1 resumes with the parsed object. Any other
 * status, or a body Gson cannot parse, resumes with null. A network error resumes with an
 * exception carrying the error code. GameRepository.loadGame uses a non-null result to store
 * RollNo and then fetch the games index.
 */
package app.repository

import app.model.ConfigManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserRollNoCoroutine {

    suspend fun getUserRollNo(): GetJSONResponseHelper.GetRollNoResponse? {
        return suspendCancellableCoroutine { continuation ->
            val params = HashMap<String, String>()
            params["f"] = "GetRollNo"
            val request = ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                params,
                RollNoResponseListener(continuation)
            )
            request.fetch(
                "Request Roll No",
                Request.Priority.IMMEDIATE,
                0L,
                false,
                false
            )
            // The cancellation handler only hands this request's tag to VolleyManager's log.
            continuation.invokeOnCancellation(ErrorHandler::invoke)
        }
    }

    class RollNoResponseListener(
        private val cont: CancellableContinuation<GetJSONResponseHelper.GetRollNoResponse?>
    ) : NetworkListener {

        override fun networkReqErrorListener(s: String?, code: Int) {
            if (cont.isActive) {
                // The exception is thrown out of getUserRollNo; loadGame catches it and skips the
                // report when the message contains 1, as with code 401.
                cont.resumeWithException(
                    Exception("Network request failed with error code: $code")
                )
            }
        }

        override fun networkReqSuccessListener(url: String?, urlWithoutHost: String?, response: String?) {
            try {
                val rollResponse = Gson().fromJson(
                    response,
                    GetJSONResponseHelper.GetRollNoResponse::class.java
                )
                // A null body makes Gson return null, so reading Status throws and the catch
                // resumes with null.
                if (rollResponse.Status == 1) {
                    if (cont.isActive) {
                        cont.resume(rollResponse)
                    }
                } else if (cont.isActive) {
                    cont.resume(null)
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
            VolleyManager.instance().log("Request Roll No")
        }
    }
}
