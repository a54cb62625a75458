package app.inbox

import app.model.ProfileRepository
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.profiles.ChatApiUrlResolver
import com.android.volley.Request
import com.miraren.chat.model.json.GetChatHistoryTop1Response
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspending function that fetches all chat messages between the current
 * user and the specified profile using a chat session token.
 *
 * Resumes with null when the chat API URL is empty or not loaded yet.
 * When the coroutine is cancelled, all pending Volley requests with the
 * same tag are cancelled.
 *
 * @param chatSessionToken Active chat session token.
 * @param toProfileId      Profile ID of the chat partner.
 * @return [GetChatHistoryTop1Response] or null if the request fails.
 */
suspend fun fetchAllChatMessagesCoroutine(
    repo: ChatRepository,
    chatSessionToken: String,
    toProfileId: Long
): GetChatHistoryTop1Response? = suspendCancellableCoroutine { cont ->

    repo.logChatApiEvent("reqGetAllChatMessagesWith")

    // ── Step 1 : Ensure Chat API URL is available ──────────────────────
    val chatApiURL = ChatApiUrlResolver.Provider.getInstance()
        .getApiUrlForChat(ProfileRepository.getInstance().profileId)
    // Both a non-empty URL and a loaded resolver are required. Either missing resumes null without
    // sending a request.
    if (chatApiURL.isEmpty() || !ChatApiUrlResolver.Provider.getInstance().loaded) {
        // isActive guards every resume because resuming a continuation twice, or after
        // cancellation, throws.
        if (cont.isActive) cont.resume(null)
        return@suspendCancellableCoroutine
    }

    // ── Step 2 : Build request ─────────────────────────────────────────
    val params = HashMap<String, String>().apply {
        put("f", "GetAllChatMessagesWith")
        put("ChatSessionToken", chatSessionToken)
        put("ToProfileID", toProfileId.toString())
    }

    // ── Step 3 : Fire request with NetworkListener ──────────────────────
    ApiRequest(chatApiURL, params,   object : NetworkListener {
        override fun networkReqSuccessListener(url: String, passThroughValue: String, strCallBdyResp: String) {
            try {
                val response = Gson().fromJson(strCallBdyResp, GetChatHistoryTop1Response::class.java)
                // Status 1 is success and 0 is a server-side rejection. Any other value resumes
                // null.
                when (response.status) {
                    1 -> {
                        // Only a "keepsame" navigation resumes with the response; other values resume null.
                        if ("keepsame".equals(response.navigation, ignoreCase = true)) {
                            if (cont.isActive) cont.resume(response)
                        } else if (cont.isActive) cont.resume(null)
                    }
                    0 -> {
                        // An InvalidToken rejection clears the stored session token before
                        // resuming null.
                        if ((response.message ?: "").contains("InvalidToken", ignoreCase = true)) {
                            repo.clearChatSessionToken(0L)
                        }
                        if (cont.isActive) cont.resume(null)
                    }
                    else -> {
                        if (cont.isActive) cont.resume(null)
                    }
                }
            } catch (_: Exception) {
                // A parse failure or a null field access resumes null instead of leaving the
                // caller suspended.
                if (cont.isActive) cont.resume(null)
            }
        }

        // Every error code is treated alike and resumes null.
        override fun networkReqErrorListener(url: String, errorCode: Int) {
            if (cont.isActive) cont.resume(null)
        }
    }).fetch("Request GetAllChatMessagesWith", Request.Priority.IMMEDIATE, 0L, false, false)

    // ── Step 4 : Cancellation handler – cancel all pending Volley requests on cancellation ──
    cont.invokeOnCancellation {
        // The tag must match the one passed to fetch. cancelAll drops every pending request with
        // this tag, including those from other concurrent calls.
        VolleyManager.getInstance().cancelAll("Request GetAllChatMessagesWith")
    }
}
