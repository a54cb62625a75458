/*
 * Cancellation callback that hands the receipt request's label to VolleyManager.log.
 */
package app.inbox

import app.network.VolleyManager

val ConfirmUpdatesReceiptFailureHandler: (Throwable?) -> Unit = { _: Throwable? ->
    VolleyManager.getInstance().log("Request ConfirmUpdatesReceipt")
}
