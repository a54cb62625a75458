/*
 * Wraps the community config POST in a suspending call that returns the parsed AppConfig. invoke
 * sends the community id, and the listener resumes with the parsed config or with an exception.
 * The shared cancel handler drops pending requests carrying NET_TAG when the caller is cancelled.
 * Failures reach the caller as exceptions, not as a result value.
 */
package app.inbox

import app.auth.ContinuationHelper
import app.config.AppConfigManager
import app.model.AppConfig
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.VVPollApp
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspending wrapper for the community config network call.
 */
internal class CommunityConfigCoroutine(
    private val communityId: Int
) {

    suspend operator fun invoke(): AppConfig? =
        suspendCancellableCoroutine { cont ->
            val postParams = hashMapOf("CID" to communityId.toString() )

            // Sends only CID, with IMMEDIATE priority and 0L as the third fetch argument. The same
            // NET_TAG is what the cancel handler uses.
            ApiRequest(
                0,
                VVPollApp.getConfigUrl(),
                postParams,
                CommunityConfigResponseListener(cont),
                false
            ).fetch(
                NET_TAG,
                Request.Priority.IMMEDIATE,
                0L,
                false,
                false
            )

            cont.invokeOnCancellation(CommunityConfigCancelHandler.instance)
        }

    internal class CommunityConfigResponseListener(
        private val continuation: CancellableContinuation<AppConfig?>
    ) : NetworkListener
    {

        override fun networkReqErrorListener(
            string: String,
            int: Int
        ) {
            // The error code becomes the exception message, so a caller catching it sees the code
            // as text.
            ContinuationHelper.resumeWithException(
                Exception("$int"), continuation
            )
        }

        override fun networkReqSuccessListener(
            strUrl: String,
            strQName: String,
            strResponse: String?
        ) {
            try {
                // Whatever parseConfig returns is what invoke returns. Any exception from parsing
                // is replaced by one whose message is "11".
                continuation.resume(AppConfigManager.parseConfig(strResponse))
            } catch (e: Exception) {
                ContinuationHelper.resumeWithException(
                    Exception("11"), continuation
                )
            }
        }
    }

    /**
     * Invoked when the enclosing coroutine is cancelled; cancels the pending request.
     */
    internal class CommunityConfigCancelHandler private constructor() : Function1<Throwable?, Unit> {
        override fun invoke(p1: Throwable?) {
            VolleyManager.getInstance().cancelPendingRequests(NET_TAG)
        }

        companion object {
            val instance = CommunityConfigCancelHandler()
        }
    }

    companion object {
        const val NET_TAG = "Request Load Config"
    }

}
