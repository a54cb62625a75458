package app.inbox

import app.network.VolleyManager

/**
 * Cancels the pending request under the same name the UI config request was fetched with.
 */
object UiConfigErrorHandler : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().cancelPendingRequests("Request UI Config")
    }
}
