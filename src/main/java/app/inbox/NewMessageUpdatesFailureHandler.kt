/*
 * Cancellation callback that hands the updates request's label to VolleyManager.log.
 */
package app.inbox

import app.network.VolleyManager

val NewMessageUpdatesFailureHandler: (Throwable?) -> Unit = { _: Throwable? ->
    VolleyManager.getInstance().log("Request GetNewMessageAndStatusUpdates")
}
