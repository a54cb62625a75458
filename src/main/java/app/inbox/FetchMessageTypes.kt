/*
 * Fetches the message type list from the V1 API, passes the body to repository.parseMessageTypes
 * and returns the result wrapped in a Resource. Failures are returned rather than thrown. A setup
 * error or network error gives an ERROR Resource with "API Error GetMessageTypes", and a parse
 * failure gives one with "Error parsing GetMessageTypes response". Cancelling the coroutine
 * cancels the request named "Request Get Message Types".
 */
package app.inbox

import com.android.volley.Request
import app.model.ConfigManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.data.Resource
import app.data.Status as ResourceStatus
import kotlin.coroutines.resume

object FetchMessageTypes {
    suspend fun fetchMessageTypes(repository: FeedDownloadRepository): Resource<Any?> =
        suspendCancellableCoroutine { cont ->
            try {
                val dataParams = hashMapOf(
                    "f" to "GetMessageTypes"
                )

                // The 1440 and true passed to fetch differ from the 0 and false used by the other
                // fetch calls in this package.
                ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl,
                    dataParams,
                    MessageTypesListener(repository, cont)
                ).fetch(
                    "Request Get Message Types",
                    Request.Priority.HIGH,
                    1440,
                    true,
                    false
                )
            } catch (e: Exception) {
                if (cont.isActive) {
                    cont.resume(Resource(ResourceStatus.ERROR, null, "API Error GetMessageTypes", null))
                }
            }

            // Registered outside the try, so it is attached even when queuing threw.
            cont.invokeOnCancellation(MessageTypesErrorLogger)
        }

    // Cancels the pending network request when the coroutine is cancelled.
    private object MessageTypesErrorLogger : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelRequest("Request Get Message Types")
        }
    }

    private class MessageTypesListener(
        private val repository: FeedDownloadRepository,
        private val cont: CancellableContinuation<Resource<Any?>>
    ) : NetworkListener {

        override fun networkReqErrorListener(apiName: String?, errorResponseCode: Int) {
            if (cont.isActive) {
                cont.resume(Resource(ResourceStatus.ERROR, null, "API Error GetMessageTypes", null))
            }
        }

        override fun networkReqSuccessListener(apiName: String, responseJSONData: String, responseJSONEntity: String) {
            try {
                // Parsing runs inside the network callback. Any exception from parseMessageTypes
                // becomes an ERROR Resource instead of propagating.
                val messageTypes = repository.parseMessageTypes(responseJSONEntity)
                if (cont.isActive) {
                    cont.resume(
                        Resource(
                            ResourceStatus.SUCCESS,
                            messageTypes,
                            null,
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    cont.resume(Resource(ResourceStatus.ERROR, null, "Error parsing GetMessageTypes response", null))
                }
            }
        }
    }
}
