/*
 * Sends a GET to the app's config URL with the current CID as its only parameter. It suspends
 * until repository.parseConfig turns the body into an AppConfig. Errors reach the caller as
 * exceptions whose message is either the bare response code or "11" for a parse failure.
 * ApiConfigLoader uses that message to decide what to log. Cancelling the coroutine cancels the
 * request named "Request Load Config".
 */
package app.inbox

import com.android.volley.Request
import com.miraren.VVPollApp
import app.model.AppConfig
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.auth.ContinuationHelper
import kotlin.coroutines.resume

object LoadConfigFromServer {
    suspend fun loadConfigFromServer(repository: ChatRepository): AppConfig =
        suspendCancellableCoroutine { cont ->
            val dataParams = hashMapOf(
                "CID" to VVPollApp.getMyCid().toString()
            )
            // The request is built and queued without a try, so an exception here propagates
            // directly out of loadConfigFromServer rather than through the continuation.
            ApiRequest(
                Request.Method.GET,
                VVPollApp.getConfigUrl(),
                dataParams,
                LoadConfigListener(repository, cont),
                false
            ).fetch(
                "Request Load Config",
                Request.Priority.IMMEDIATE,
                0,
                false,
                false
            )

            cont.invokeOnCancellation(LoadConfigErrorLogger)
        }

    // Cancels the pending network request when the coroutine is cancelled.
    private object LoadConfigErrorLogger : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelRequest("Request Load Config")
        }
    }

    private class LoadConfigListener(
        private val repository: ChatRepository,
        private val cont: CancellableContinuation<AppConfig>
    ) : NetworkListener {

        override fun networkReqErrorListener(apiName: String, errorResponseCode: Int) {
            if (cont.isActive) {
                // The message is the bare code, for example "404". ApiConfigLoader skips logging
                // only the message "11".
                ContinuationHelper.resumeWithException(Exception(errorResponseCode.toString()), cont)
            }
        }

        override fun networkReqSuccessListener(apiName: String, responseJSONData: String, responseJSONEntity: String) {
            try {
                // The !! turns a null parse result into an exception, which the catch reports the
                // same way as a malformed body.
                val cfg = repository.parseConfig(responseJSONEntity)!!

                if (cont.isActive) {
                    cont.resume(cfg)
                }
            } catch (e: Exception) {
                if (cont.isActive) {
                    // The parse error is replaced by "11". Because that message is "11",
                    // ApiConfigLoader does not log it.
                    ContinuationHelper.resumeWithException(Exception("11"), cont)
                }
            }
        }
    }
}
