/*
 * Wraps AppConfigManager's callback-style common config request in a suspending call that returns
 * the response object. Only a GetCommonConfigResponse resumes normally. Any other success payload
 * fails with the message "11", and the one-argument error callback fails with the numeric code as
 * its message, for example "503". Cancelling the coroutine cancels the request named "Request
 * Common Config".
 */
package app.inbox

import app.config.AppConfigManager
import com.miraren.ApiResponseListener
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.VolleyManager
import app.auth.ContinuationHelper
import kotlin.coroutines.resume

object FetchCommonConfig {
    suspend fun fetchCommonConfig(): Any? =
        suspendCancellableCoroutine { cont ->
            val apiConfigManager = AppConfigManager(CommonConfigListener(cont))
            apiConfigManager.requestCommonConfig()

            cont.invokeOnCancellation(CommonConfigErrorLogger)
        }

    // Cancels the pending network request when the coroutine is cancelled.
    private object CommonConfigErrorLogger : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelRequest("Request Common Config")
        }
    }

    private class CommonConfigListener(
        private val cont: CancellableContinuation<Any?>
    ) : ApiResponseListener {

        override fun apiErrorListener(apiResponseCode: Int) {
            ContinuationHelper.resumeWithException(
                Exception(apiResponseCode.toString()),
                cont
            )
        }

        override fun apiSuccessListener(apiResultData: Any?) {
            if (apiResultData is GetJSONResponseHelper.GetCommonConfigResponse) {
                cont.resume(apiResultData)
            } else {
                // A null payload also ends up here, since null is not an instance of the expected
                // type.
                ContinuationHelper.resumeWithException(Exception("11"), cont)
            }
        }

        // Not implemented: always throws.
        override fun apiErrorListener(
            apiResponseCode: Int,
            apiName: String?,
            responseData: String?
        ) {
            throw NullPointerException()
        }
    }
}
