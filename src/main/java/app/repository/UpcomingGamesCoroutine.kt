/*
 * Downloads the games index and suspends until the request finishes, returning true on success and
 * false on a network error or a null URL. The response body is not handed back to the caller. Once
 * the request is queued, today's start-of-day time is recorded through
 * VVPollApp.setGamesIndexFileTime.
 */
package app.repository

import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.VolleyCacheProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import java.util.Calendar
import kotlin.coroutines.resume

class UpcomingGamesCoroutine(private val url: String?) {

    suspend fun run(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (url != null) {
                val request = ApiRequest(
                    url,
                    UpcomingGamesListener(continuation),
                    0
                )
                // Removes any getCache() entry for this URL before fetching.
                VolleyCacheProvider.getCache().remove(request.url)
                request.fetch(
                    "Request Upcoming Games",
                    Request.Priority.IMMEDIATE,
                    1440L,
                    true,
                    false
                )
                // The time is stored right after the request is queued, whether or not the
                // download later succeeds.
                val z = AppUtils.getStartOfDayMillis(Calendar.getInstance())
                VVPollApp.setGamesIndexFileTime(z)
                continuation.invokeOnCancellation(ErrorHandler::invoke)
            } else {
                // A null URL resumes at once with false and sends no request.
                continuation.resume(false)
            }
        }
    }

    class UpcomingGamesListener(
        private val cont: CancellableContinuation<Boolean>
    ) : NetworkListener {
        override fun networkReqErrorListener(s: String?, code: Int) {
            cont.resume(false)
        }

        override fun networkReqSuccessListener(url: String?, urlWithoutHost: String?, response: String?) {
            if (cont.isActive) {
                // isActive keeps a cancelled or already-resumed continuation from being resumed
                // again.
                cont.resume(true)
            }
        }
    }

    object ErrorHandler {
        operator fun invoke(it: Throwable?) {
            VolleyManager.instance().log("Request Upcoming Games")
        }
    }
}
