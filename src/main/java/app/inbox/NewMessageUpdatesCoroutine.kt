/*
 * Asks the chat API for new messages and status updates as a ChatRepository extension, suspending
 * until NewMessageUpdatesListener resumes with the parsed response or null. An empty chat URL, or
 * a resolver that has not loaded, resumes with null before any request is sent. The listener gets
 * the repository so that it can clear the session token.
 */
package app.inbox

import app.profiles.ChatApiUrlResolver
import app.network.ApiRequest
import app.model.ProfileRepository
import com.android.volley.Request
import com.miraren.chat.model.json.GetNewMessageAndStatusUpdatesResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap
import kotlin.coroutines.resume

suspend fun ChatRepository.NewMessageUpdatesCoroutine(token: String): GetNewMessageAndStatusUpdatesResponse? = suspendCancellableCoroutine { continuation ->
    logChatApiEvent("reqGetNewMessageAndStatusUpdates")

    val resolver = ChatApiUrlResolver.Provider.getInstance()
    val baseUrl = resolver.getApiUrlForChat(ProfileRepository.getInstance().getProfileId())

    if (baseUrl.isEmpty() || !resolver.loaded) {
        if (continuation.isActive) continuation.resume(null)
        return@suspendCancellableCoroutine
    }

    val mStringRequestParams = HashMap<String, String>().apply {
        put("f", "GetNewMessageAndStatusUpdates")
        put("ChatSessionToken", token)
    }

    val stringRequest = ApiRequest(
        baseUrl,
        mStringRequestParams,
        NewMessageUpdatesListener(this, continuation)
    )

    // This request is queued at HIGH priority, while the receipt confirmation uses IMMEDIATE.
    stringRequest.fetch("Request GetNewMessageAndStatusUpdates", Request.Priority.HIGH, 0L, false, false)

    continuation.invokeOnCancellation(NewMessageUpdatesFailureHandler)
}
