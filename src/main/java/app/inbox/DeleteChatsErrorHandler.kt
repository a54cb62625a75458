package app.inbox

import app.network.VolleyManager

/**
 * When the delete coroutine is cancelled, drops its pending request (the tag it was fetched with).
 */
object DeleteChatsErrorHandler : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        VolleyManager.getInstance().cancelAll("req_chat_delete_msgs_with_user")
    }
}
