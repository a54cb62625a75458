/*
 * Resumes the UI config coroutine with the parsed response, or with an exception whose message is
 * a code.
 */
package app.inbox

import app.network.NetworkListener
import app.network.VolleyManager
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UiConfigResponseListener(
    private val repository: ConfigRepository,
    private val continuation: CancellableContinuation<GetJSONResponseHelper.GetUIConfigResponse>
) : NetworkListener {

    override fun networkReqErrorListener(url: String?, errorCode: Int) {
        // The numeric error code becomes the exception message, so callers read it from the
        // message text.
        continuation.resumeWithException(Exception(errorCode.toString()))
    }

    override fun networkReqSuccessListener(url: String?, requestName: String?, body: String?) {
        try {
            val response = Gson().fromJson(body, GetJSONResponseHelper.GetUIConfigResponse::class.java)
            // A Status 0 response is still returned to the caller; only its cached copy is removed
            // so it is not reused.
            if (response.Status == 0) {
                if (url != null) {
                    VolleyManager.getInstance().requestQueue.getCache().remove(url)
                }
            }

            continuation.resume(response)
        } catch (e: Exception) {
            // A malformed body, or a null body (which leaves the response null so reading Status
            // throws), surfaces as code "11".
            continuation.resumeWithException(Exception("11"))
        }
    }
}
