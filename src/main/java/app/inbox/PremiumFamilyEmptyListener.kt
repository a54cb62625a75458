/*
 * Ignores both callbacks; it is used only where a request is built just to read its URL.
 */
package app.inbox

import app.network.NetworkListener

class PremiumFamilyEmptyListener : NetworkListener {
    override fun networkReqErrorListener(url: String?, errorCode: Int) {}
    override fun networkReqSuccessListener(url: String?, requestName: String?, body: String?) {}
}
