package app.inbox

import app.network.VolleyManager

/**
 * Cancels the pending request under the same request name that fetch was given.
 */
class ContactProfileIdErrorHandler(private val token: String) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().cancelPendingRequests("Request Get ContactProfileID From RVC Token $token")
    }
}
