package app.inbox

import app.network.VolleyManager

/**
 * Logs under the same tag the delete request was fetched with.
 */
object DeleteChatsErrorHandler : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().logError("req_chat_delete_msgs_with_user")
    }
}
