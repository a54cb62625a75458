/*
 * Asks the API for the content message URL of a file name and returns a String in each handled
 * case. Status 1 with Navigation "keepsame", in any letter case, yields response.Url. Any other
 * parsed response yields an empty string. A network error, or a failure while building or queuing
 * the request, yields "InternetDown". Only a body that fails to parse resumes with an exception.
 */
package app.inbox

import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.auth.ContinuationHelper
import kotlin.coroutines.resume

object FetchContentMessageUrl {
    suspend fun getContentMessageUrl(fileName: String): String =
        suspendCancellableCoroutine { cont ->
            try {
                val dataParams = hashMapOf(
                    "f" to "GetContentMessageUrl",
                    "FileName" to fileName
                )

                val request = ApiRequest(
                    "https://www.api-host.example/api/NewAPI.aspx",
                    dataParams,
                    ContentUrlListener(cont)
                )

                request.fetch(
                    "Request Feed Content Url",
                    Request.Priority.IMMEDIATE,
                    0,
                    false,
                    false
                )

                // Registered inside the try after fetch, so it is attached only when queuing did
                // not throw.
                cont.invokeOnCancellation(ContentUrlErrorLogger)
            } catch (e: Exception) {
                if (cont.isActive) {
                    // Setup failures return the same "InternetDown" value as network errors, so
                    // callers cannot tell the two apart.
                    cont.resume("InternetDown")
                }
            }
        }

    // Cancels the pending network request when the coroutine is cancelled.
    private object ContentUrlErrorLogger : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelRequest("Request Feed Content Url")
        }
    }

    private class ContentUrlListener(
        private val cont: CancellableContinuation<String>
    ) : NetworkListener {

        override fun networkReqErrorListener(apiName: String?, errorResponseCode: Int) {
            if (cont.isActive) {
                cont.resume("InternetDown")
            }
        }

        override fun networkReqSuccessListener(apiName: String, responseJSONData: String, responseEntity: String) {
            try {
                val response = Gson().fromJson(
                    responseEntity,
                    GetJSONResponseHelper.GetContentMessageUrlResponse::class.java
                )

                // For example, Status 1 with Navigation "KeepSame" returns the URL. Status 1 with
                // any other Navigation, or Status 0, returns an empty string.
                if (response.Status == 1 && "keepsame".equals(response.Navigation, ignoreCase = true)) {
                    if (cont.isActive) {
                        cont.resume(response.Url)
                        return
                    }
                } else {
                    if (cont.isActive) {
                        cont.resume("")
                        return
                    }
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    ContinuationHelper.resumeWithException(
                        Exception("Error processing URL: ${e.message}"),
                        cont
                    )
                }
            }
        }
    }
}
