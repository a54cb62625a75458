/*
 * Converts the result of one GetNewMessageAndStatusUpdates request into a single resumption of the
 * waiting coroutine. Only status 1 with navigation keepsame, ignoring case, yields the parsed
 * response; every other outcome yields null. When status is 0 and the message mentions
 * InvalidToken, the listener first clears the repository's chat session token.
 */
package app.inbox

import com.miraren.chat.model.json.GetNewMessageAndStatusUpdatesResponse
import com.google.gson.Gson
import app.network.NetworkListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class NewMessageUpdatesListener(private val repository: ChatRepository, private val continuation: CancellableContinuation<GetNewMessageAndStatusUpdatesResponse?>) : NetworkListener {
    override fun networkReqErrorListener(error: String, param: Int) {
        // Transport errors resume with null. The isActive guards keep each continuation from being
        // resumed twice.
        if (continuation.isActive) continuation.resume(null)
    }

    override fun networkReqSuccessListener(error: String, customer: String, respMessage: String) {
        try {
            val genericSuccessResp = Gson().fromJson(respMessage, GetNewMessageAndStatusUpdatesResponse::class.java)
            when (genericSuccessResp.status) {
                1 -> {
                    if ("keepsame".equals(genericSuccessResp.navigation, ignoreCase = true)) {
                        if (continuation.isActive) continuation.resume(genericSuccessResp)
                    } else {
                        if (continuation.isActive) continuation.resume(null)
                    }
                }
                0 -> {
                    if (genericSuccessResp.message.contains("InvalidToken", ignoreCase = true)) {
                        repository.clearChatSessionToken(0L)
                    }
                    if (continuation.isActive) continuation.resume(null)
                }
                else -> {
                    if (continuation.isActive) continuation.resume(null)
                }
            }
        } catch (e: Exception) {
            // Parse failures resume with null. This includes an empty body, for which Gson yields
            // null so that reading status throws.
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
