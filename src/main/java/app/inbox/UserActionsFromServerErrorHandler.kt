package app.inbox

import app.network.VolleyManager

/** Cancels the pending GetDynamicData request when the coroutine is cancelled. */
internal val UserActionsFromServerErrorHandler: (Throwable?) -> Unit = { 
    VolleyManager.getInstance().cancelAll("Request GetDynamicData")
}
