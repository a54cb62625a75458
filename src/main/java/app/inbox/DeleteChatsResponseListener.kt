/*
 * Completes the delete-chats coroutine. It returns the parsed response only when Status is 1 and
 * Navigation is "keepsame", and resumes with null for every other status or a parse failure. Only
 * a network error resumes with an exception, so callers must handle both null and thrown errors. A
 * Status 0 reply with the message "InvalidToken" also clears the stored chat session token through
 * the repository before returning null.
 */
package app.inbox

import app.network.NetworkListener
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DeleteChatsResponseListener(
    private val repository: ChatRepository,
    private val continuation: CancellableContinuation<GetJSONResponseHelper.GenericSuccessResponse?>
) : NetworkListener {

    /**
     * This is the only path that throws; the error code is carried in the message.
     */
    override fun networkReqErrorListener(url: String?, errorCode: Int) {
        if (continuation.isActive) {
            continuation.resumeWithException(Exception("Network request failed with error code: $errorCode"))
        }
    }

    override fun networkReqSuccessListener(url: String?, requestName: String?, body: String?) {
        try {
            val response = Gson().fromJson(body, GetJSONResponseHelper.GenericSuccessResponse::class.java)
            when (response.Status) {
                0 -> {
                    // The null-tolerant equals makes a missing Message count as not
                    // "InvalidToken".
                    if (response.Message.equals("InvalidToken", ignoreCase = true)) {
                        repository.clearChatSessionToken(0)
                    }
                    if (continuation.isActive) continuation.resume(null)
                }
                1 -> {
                    if ("keepsame".equals(response.Navigation, ignoreCase = true)) {
                        if (continuation.isActive) continuation.resume(response)
                    } else if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
                else -> if (continuation.isActive) continuation.resume(null)
            }
        } catch (e: Exception) {
            // A null body leaves the response null, so reading Status throws and also lands here.
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
