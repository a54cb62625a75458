package app.inbox

import app.network.VolleyManager

/**
 * Logs under the same name the premium check was fetched with.
 */
object PremiumFamilyErrorHandler : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().logError("Request Premium Family Check")
    }
}
