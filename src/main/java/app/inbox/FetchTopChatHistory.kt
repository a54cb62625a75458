/*
 * Fetches the newest chat history for a chat session and returns its message list. It resolves the
 * chat API URL for the current profile, sends a GetChatHistoryTop1 request, and suspends until the
 * listener resumes the coroutine. Every failure path, including a missing URL, a transport error,
 * a parse error and an unexpected status, gives null. A status of 0 with an InvalidToken message
 * also clears the stored session token, and cancelling the coroutine cancels the request by its
 * tag.
 */
package app.inbox

import com.android.volley.Request
import com.miraren.chat.model.json.ChatMessage
import com.miraren.chat.model.json.GetChatHistoryTop1Response
import com.google.gson.Gson
import app.model.ProfileRepository
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.profiles.ChatApiUrlResolver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ChatRepository.fetchTopChatHistory(
    chatSessionToken: String
): ArrayList<ChatMessage>? {

    logChatApiEvent("reqGetChatHistoryTop1")
    val apiUrl = ChatApiUrlResolver.Provider.getInstance()
        .getApiUrlForChat(ProfileRepository.getInstance().getProfileId())
    // The call stops with null before any network work if the URL is empty or the resolver has not
    // finished loading.
    if (apiUrl.isEmpty() || !ChatApiUrlResolver.Provider.getInstance().loaded) return null

    // The fetch and the cancellation handler both use this tag, so it must stay the same in both
    // places.
    val requestId = "Request GetChatHistoryTop1"

    return suspendCancellableCoroutine { continuation ->
        val reqData = HashMap<String, String>()
        reqData["f"] = "GetChatHistoryTop1"
        reqData["ChatSessionToken"] = chatSessionToken

        val request = ApiRequest(
            apiUrl,
            reqData,
            object : NetworkListener {

                // Transport errors are not rethrown; the caller only sees null.
                override fun networkReqErrorListener(tag: String?, errorCode: Int) {
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                override fun networkReqSuccessListener(tag: String?, url: String?, json: String?) {
                    try {
                        val response = Gson().fromJson(
                            json,
                            GetChatHistoryTop1Response::class.java
                        )


                        // Centralized status dispatch
                        when (response.status) {
                            0 -> {
                                // The check ignores case; after the token is cleared the call
                                // returns null, so the caller has to get a new session token.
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
                                when (response.navigation?.lowercase()) {
                                    "keepsame" -> if (continuation.isActive) {
                                        continuation.resume(response.chatMessages)
                                    }

                                    else -> if (continuation.isActive) {
                                        continuation.resume(null)
                                    }
                                }
                                return
                            }

                            else -> {
                                if (continuation.isActive) {
                                    continuation.resume(null)
                                }
                            }
                        }
                    } catch (_: Exception) {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                }
            }
        )

        request.fetch(
            requestId,
            Request.Priority.HIGH,
            0L,
            false,
            false
        )

        // Removes the pending request from the shared Volley queue by its tag when the coroutine
        // is cancelled.
        continuation.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests(requestId)
        }
    }
}
