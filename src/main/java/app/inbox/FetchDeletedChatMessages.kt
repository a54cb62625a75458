/*
 * Fetches deleted chat messages for a chat session by suspending until a one-off network request
 * answers. It resolves the chat API URL for the current profile first, then sends a
 * GetDeletedMessages request and waits for the listener callback. Every failure ends as null
 * rather than an exception: a missing URL, a transport error, a parse error and any status other
 * than 1. Cancelling the coroutine cancels the queued request by its tag.
 */
package app.inbox

import com.android.volley.Request
import com.miraren.chat.model.json.GetDeletedMessagesResponse
import com.google.gson.Gson
import app.model.ProfileRepository
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.profiles.ChatApiUrlResolver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ChatRepository.fetchDeletedChatMessages(
    chatSessionToken: String
): GetDeletedMessagesResponse? {
    logChatApiEvent("reqGetDeletedMessages")
    val apiUrl = ChatApiUrlResolver.Provider.getInstance()
        .getApiUrlForChat(ProfileRepository.getInstance().getProfileId())
    // Returns null before suspending if no URL is known for this profile or the resolver has not
    // finished loading.
    if (apiUrl.isEmpty() || !ChatApiUrlResolver.Provider.getInstance().loaded) return null

    // This string is both the fetch tag and the key used in the cancellation handler, so the two
    // must stay the same.
    val requestId = "Request GetDeletedMessages"

    return suspendCancellableCoroutine { continuation ->
        val reqData = HashMap<String, String>()
        reqData["f"] = "GetDeletedMessages"
        reqData["ChatSessionToken"] = chatSessionToken
        val request = ApiRequest(apiUrl, reqData, object : NetworkListener {
            override fun networkReqErrorListener(tag: String, errorCode: Int) {
                // The isActive check stops a continuation that was already resumed from being
                // resumed a second time, which would throw.
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }

            override fun networkReqSuccessListener(
                tag: String,
                url: String,
                json: String
            ) {
                try {
                    val response =
                        Gson().fromJson(json, GetDeletedMessagesResponse::class.java)
                    when (response.status) {
                        0 -> {
                            // The match ignores case, so "invalidtoken" also clears the stored
                            // session token before the call returns null.
                            if (response.message.equals(
                                    "InvalidToken",
                                    true
                                )
                            ) clearChatSessionToken(0L)
                            if (continuation.isActive) {
                                continuation.resume(null)
                            }
                            return
                        }

                        1 -> {
                            // Navigation is lowercased first, so "KeepSame" and "keepsame" both
                            // return the parsed response, while a null or any other value gives
                            // null.
                            when (response.navigation?.lowercase()) {
                                "keepsame" ->
                                    if (continuation.isActive) {
                                        continuation.resume(response)
                                    }

                                else ->
                                    if (continuation.isActive) {
                                        continuation.resume(null)
                                    }
                            }
                            return
                        }

                        else ->
                            if (continuation.isActive) {
                                continuation.resume(null)
                            }
                    }
                } catch (_: Exception) {
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }
        })

        request.fetch(
            requestId,
            Request.Priority.IMMEDIATE,
            43200L,
            true,
            false
        )

        // Cancellation removes the pending request from the shared Volley queue by requestId.
        continuation.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests(requestId)
        }
    }
}
