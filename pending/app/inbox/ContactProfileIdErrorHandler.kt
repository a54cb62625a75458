package app.inbox

import app.network.VolleyManager

/**
 * Logs under the same request name that fetch was given.
 */
class ContactProfileIdErrorHandler(private val token: String) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().logError("Request Get ContactProfileID From RVC Token $token")
    }
}
