/*
 * Turns the callback-based registration summary request into a suspending call. It posts the
 * request to the V1 API and resumes with the parsed response on success, or with an exception on a
 * network or parse failure. Cancelling the coroutine cancels queued requests under the same tag.
 */
package app.auth

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun getRegRequestSummary(): GetJSONResponseHelper.GetRegRequestSummaryResponse =
    suspendCancellableCoroutine { continuation ->
        val params = HashMap<String?, String?>().apply {
            // The f parameter selects which server function is called.
            put("f", "GetRegRequestSummary")
        }
        val networkRequest =
            ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                params,
                object : NetworkListener {
                    override fun networkReqErrorListener(apiName: String?, errorCode: Int) {
                        // The numeric error code becomes the exception message, so callers read it
                        // back as text.
                        continuation.resumeWithException(Exception(errorCode.toString()))
                    }

                    override fun networkReqSuccessListener(
                        apiName: String?,
                        id: String?,
                        response: String?
                    ) {
                        try {
                            continuation.resume(
                                Gson().fromJson(
                                    response,
                                    GetJSONResponseHelper.GetRegRequestSummaryResponse::class.java
                                )!!
                            )
                        } catch (e: Exception) {
                            // Any parse failure, including a null result rejected by !!, is
                            // reported with message 11 instead of the original exception.
                            continuation.resumeWithException(Exception("11"))
                        }
                    }
                }
            )
        networkRequest.fetch("Request Registration Status", Request.Priority.HIGH, 0L, false, false)
        // This tag must match the one passed to fetch above.
        continuation.invokeOnCancellation {
            VolleyManager.getInstance()
                .cancelAll("Request Registration Status")
        }
    }
