/*
 * Asks the V1 API how the user is related to others through their contacts, with optional flags
 * and a relative token. It builds the form fields, sends the request once with a single retry, and
 * suspends until the listener resumes the coroutine. Transport and parse failures reach the caller
 * as exceptions, while a failed status gives null. Any error while building or sending the request
 * is also rethrown through the continuation.
 */
package app.inbox

import com.android.volley.Request
import com.miraren.model.json.GetRelationViaContactsResponse
import com.google.gson.Gson
import app.auth.ContinuationHelper
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.miraren.inbox.repository.UserRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun UserRepository.fetchRelationViaContacts(
    isFirstCall: Boolean,
    getRelativeTokens: Boolean,
    relativeToken: String?
): GetRelationViaContactsResponse? =
    suspendCancellableCoroutine { continuation ->
        val requestId = "Request Get Relation Via Contact"

        try {
            val reqData = HashMap<String, String>()
            reqData["f"] = "GetRelationViaContacts"

            // IsFirstCall is always sent as "1" or "0", but GetRelativeTokens is added only when
            // true, so false is signalled by leaving the field out.
            reqData["IsFirstCall"] = if (isFirstCall) "1" else "0"


            if (getRelativeTokens)
                reqData["GetRelativeTokens"] = "1"

            // Null and empty tokens are both left out of the request.
            if (!relativeToken.isNullOrEmpty()) {
                reqData["RelativeToken"] = relativeToken
            }

            val request = ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                reqData,
                object : NetworkListener {
                    override fun networkReqErrorListener(tag: String?, errorCode: Int) {
                        if (continuation.isActive) {
                            // Unlike the chat fetches, a transport error reaches the caller as an
                            // exception instead of null.
                            ContinuationHelper.resumeWithException(
                                Exception("Network request failed with error code: $errorCode"),
                                continuation
                            )
                        }
                    }

                    override fun networkReqSuccessListener(
                        tag: String?,
                        url: String?,
                        json: String?
                    ) {
                        try {
                            val response =
                                Gson().fromJson(json, GetRelationViaContactsResponse::class.java)
                            // A null parse or any status other than 1, such as 0 or 2, is an
                            // ordinary null result, not an error.
                            if (response == null || response.status != 1) {
                                continuation.resume(null)
                                return
                            }
                            // If coroutine is still waiting, resume with the parsed response
                            if (continuation.isActive) {
                                continuation.resume(response)
                            }
                        } catch (_: Exception) {
                            if (continuation.isActive) {
                                ContinuationHelper.resumeWithException(
                                    Exception("Error parsing get relation via contact response"),
                                    continuation
                                )
                            }
                        }
                    }
                })

            request.maxRetries = 1

            request.fetch(
                requestId,
                Request.Priority.HIGH,
                0L,
                false,
                false
            )
        } catch (e: Exception) {
            // This catches failures while building or sending the request and rethrows the
            // original exception to the caller.
            if (continuation.isActive) {
                ContinuationHelper.resumeWithException(e, continuation)
            }
        }

        continuation.invokeOnCancellation {
            // Only cancel the request if the coroutine was cancelled
            if (it is CancellationException) {
                VolleyManager.getInstance()
                    .cancelPendingRequests(requestId)
            }
        }
    }
