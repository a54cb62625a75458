package app.inbox

import app.model.ConfigManager
import app.model.ProfileRepository
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.profiles.ChatApiUrlResolver
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.chat.model.json.GetChatSessionTokenResponse
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.Locale

/**
 * The `fetchChatSessionToken` suspend extension of [ChatRepository], which requests a chat session token through the GetChatSessionToken
 * v1 API.
 *
 * When the response status is 0 or the response cannot be parsed, the raw result is
 * handed to [ChatRepository.callChatApiInBackground] and the caller is resumed
 * with `null`.
 *
 * `toProfileId` is the peer profile id; when non-zero it is sent together with its
 * SR token. The result is the chat session token, or `null` when no chat API URL is
 * available, the URL resolver is not loaded, or the request does not succeed.
 */
    /**
     * Only a network error throws. Every other outcome resumes with the token or null.
     */
    suspend fun ChatRepository.fetchChatSessionToken(toProfileId: Long): Any? = suspendCancellableCoroutine { continuation ->
        logChatApiEvent("reqGetChatSessionToken")

        // requires apiUrl
        val apiUrl = ChatApiUrlResolver.Provider.getInstance().getApiUrlForChat(
            ProfileRepository.getInstance().profileId
        )
        // Returning here happens before the cancellation handler is registered, which is harmless
        // because no request has been sent.
        if (apiUrl.isEmpty() || !ChatApiUrlResolver.Provider.getInstance().loaded) {
            if (continuation.isActive) {
                continuation.resume(null)
            }
            return@suspendCancellableCoroutine
        }

        val params = hashMapOf("f" to "GetChatSessionToken")

        // destination profile if present
        if (toProfileId != 0L) {
            // A toProfileId of 0 means no peer, and ToProfileID and SRToken are always sent
            // together.
            params.put("ToProfileID", toProfileId.toString())
            params.put("SRToken", buildSessionToken(toProfileId))
        }

        val url = ConfigManager.getInstance().config.V1ApiUrl

        ApiRequest(url, params, object : NetworkListener {
            override fun networkReqSuccessListener(result: String?, extra: String?, response: String?) {
                try {
                    val gson = Gson()
                    val csdr = gson.fromJson(response, GetChatSessionTokenResponse::class.java)

                    when (csdr.status) {
                        1 -> {
                            val nav = csdr.navigation.lowercase(Locale.getDefault())

                            if ("keepsame" == nav) {
                                if (continuation.isActive) {
                                    continuation.resume(csdr.token)
                                }
                                // Returning here skips the shared null resume below.
                                return
                            }
                        }

                        0 -> {
                            if (result != null) {
                                // Status 0 hands the raw result to callChatApiInBackground and
                                // then falls through to resume with null.
                                callChatApiInBackground(result)
                            }
                        }
                    }

                    // Every outcome other than a "keepsame" token resumes with no token.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                } catch (e: Exception) { // NOSONAR: response parse failure is treated as a non-success outcome.
                    // A parse failure gets the same treatment as Status 0: the raw result is
                    // handed off and the caller receives null.
                    if (result != null) {
                        callChatApiInBackground(result)
                    }

                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }

            override fun networkReqErrorListener(result: String?, error: Int) {
                if (continuation.isActive) {
                    val errCode = error
                    continuation.resumeWithException(Exception("Network request failed with error code: $errCode"))
                }
            }
        }).run {
            // The third fetch argument is the number of minutes from now until the next midnight,
            // so a call at 22:30 passes about 90.
            val tomorrowMidnight = AppUtils.getTomorrowMidnightMillis()
            fetch("Request ChatSessionToken", Request.Priority.IMMEDIATE, AppUtils.minutesBetween(System.currentTimeMillis(), tomorrowMidnight), true, false)
        }

        // Cancel the pending request by its tag when the coroutine is cancelled.
        continuation.invokeOnCancellation {
            // The tag is fixed, so it must match the tag passed to fetch above.
            VolleyManager.getInstance().cancelPendingRequests("Request ChatSessionToken")
        }
    }
