package app.inbox

import app.network.VolleyManager

/**
 * Cancels the premium check by the tag it was fetched with.
 */
object PremiumFamilyErrorHandler : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().cancelPendingRequests("Request Premium Family Check")
    }
}
