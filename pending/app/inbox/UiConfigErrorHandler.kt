package app.inbox

import app.network.VolleyManager

/**
 * Logs under the same name the UI config request was fetched with.
 */
object UiConfigErrorHandler : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().logError("Request UI Config")
    }
}
