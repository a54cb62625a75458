/*
 * Downloads the text at a given URL and returns it unparsed from a suspending call. run starts the
 * request, and FileContentListener resumes the coroutine with the raw body or with an exception
 * that carries the network error ID.
 */
package app.inbox

import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FileContentFetch(private val url: String) {

    private class FileContentListener(
        private val cont: CancellableContinuation<String?>
    ) : NetworkListener {
        override fun networkReqSuccessListener(apiName: String?, url: String?, response: String?) {
            try {
                if (cont.isActive) {
                    // The response string is passed on as it is, including null.
                    cont.resume(response)
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    cont.resumeWithException(Exception("Error parsing file content response"))
                }
            }
        }

        override fun networkReqErrorListener(apiName: String?, errorID: Int) {
            if (cont.isActive) {
                // Example: errorID 3 gives the message "Network request failed with error code:
                // 3".
                cont.resumeWithException(Exception("Network request failed with error code: $errorID"))
            }
        }
    }

    suspend fun run(): String? = suspendCancellableCoroutine { cont ->
        try {
            // Failing to create or start the request resumes the caller with that exception.
            val api = ApiRequest(url, FileContentListener(cont), 0)
            api.fetch("Request GetUserPrefsFile", Request.Priority.IMMEDIATE, 0, false, false)
        } catch (e: Exception) {
            if (cont.isActive) {
                cont.resumeWithException(e)
            }
        }
        // This tag matches the one given to fetch, so cancelling the caller also cancels a request
        // already queued under it.
        cont.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests("Request GetUserPrefsFile")
        }
    }
}
