package app.inbox

import app.network.VolleyManager

/** Cancels the pending age wise list request when the coroutine is cancelled. */
internal val AgeWiseListErrorHandler: (Throwable?) -> Unit = { 
    VolleyManager.getInstance().cancelAll("Request Age Wise List")
}
