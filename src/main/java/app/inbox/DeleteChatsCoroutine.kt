/*
 * Deletes the chat with a profile by posting DeleteChat to the chat endpoint resolved for the
 * current profile. The coroutine suspends until DeleteChatsResponseListener resumes it. When the
 * endpoint is empty or the resolver is not loaded, no request is sent and the result is null.
 * Cancelling the coroutine cancels all requests carrying the fetch tag.
 */
package app.inbox

import app.network.ApiRequest
import app.profiles.ChatApiUrlResolver
import app.model.ProfileRepository
import com.android.volley.Request
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.miraren.model.json.GetJSONResponseHelper

internal suspend fun ChatRepository.deleteChatsCoroutine(
    chatSessionToken: String,
    toProfileId: Long,
    isRemoveConversation: Boolean
): GetJSONResponseHelper.GenericSuccessResponse? {
    return suspendCancellableCoroutine { cont ->
        val endPoint = ChatApiUrlResolver.Provider.getInstance().getApiUrlForChat(ProfileRepository.getInstance().profileId)
        if (endPoint.isNotEmpty() && ChatApiUrlResolver.Provider.getInstance().loaded) {
            val paramsMap = HashMap<String, String>()
            paramsMap["f"] = "DeleteChat"
            paramsMap["ChatSessionToken"] = chatSessionToken
            paramsMap["ToProfileID"] = toProfileId.toString()
            // The flag is sent as "1" or "0".
            paramsMap["IsRemoveConversation"] = if (isRemoveConversation) "1" else "0"

            val req = ApiRequest(
                1, endPoint, paramsMap,
                DeleteChatsResponseListener(this@deleteChatsCoroutine, cont),
                true
            )
            // Zero retries, so the delete is sent at most once per call.
            req.maxRetries = 0
            req.fetch("req_chat_delete_msgs_with_user", Request.Priority.IMMEDIATE, 0L, false, false)

            // DeleteChatsErrorHandler cancels by the tag "req_chat_delete_msgs_with_user", so it
            // must match the tag passed to fetch above.
            cont.invokeOnCancellation(DeleteChatsErrorHandler)
        } else {
            // A null result here means nothing was sent, which callers cannot tell apart from a
            // failed reply.
            if (cont.isActive) cont.resume(null)
        }
    }
}
