/*
 * Wraps the callback-based GetBlockedProfiles API call in a suspending function that returns the
 * blocked profile IDs, or null when the request can't be sent, fails or gets a non-success answer.
 * fetch builds the parameters and hands ApiRequest a listener that holds the continuation. It then
 * registers a cancellation hook that cancels pending requests under the same tag. Every resume is
 * guarded by isActive, so a cancelled or already resumed continuation is not resumed again.
 */
package app.inbox

import app.model.ProfileRepository
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.profiles.ChatApiUrlResolver
import com.android.volley.Request
import com.miraren.chat.model.json.GetBlockedProfilesResponse
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class BlockedProfilesFetcher(
    private val repository: ChatRepository,
    private val chatSessionToken: String
) {

    suspend fun fetch(): ArrayList<Long>? = suspendCancellableCoroutine { cont ->
        var url: String = ChatApiUrlResolver.Provider.getInstance()
            .getApiUrlForChat(ProfileRepository.getInstance().getProfileId())
        // When the chat URL is empty or the resolver hasn't loaded yet, this returns null without
        // any network call, and no cancellation hook is registered on this path.
        if (url.isEmpty() || !ChatApiUrlResolver.Provider.getInstance().loaded) {
            if (cont.isActive) cont.resume(null)
        } else {
            val params: MutableMap<String, String> = HashMap()
            params["f"] = "GetBlockedProfiles"
            params["ChatSessionToken"] = chatSessionToken

            val request: ApiRequest = ApiRequest(url, params, BlockedProfilesListener(repository, cont))
            request.fetch(
                "Request GetBlockedProfiles",
                Request.Priority.IMMEDIATE,
                0L,
                false,
                false
            )

            // The hook cancels by the tag string passed to fetch above, so the two strings must
            // stay identical.
            cont.invokeOnCancellation(BlockedProfilesErrorHandler)
        }
    }

    private class BlockedProfilesListener(
        private val repository: ChatRepository,
        private val cont: CancellableContinuation<ArrayList<Long>?>
    ) : NetworkListener {

        override fun networkReqSuccessListener(reqTag: String, reqData: String, data: String) {
            try {
                val response = Gson().fromJson(data, GetBlockedProfilesResponse::class.java)
                when (response.status) {
                    1 -> {
                        // Only status 1 with navigation "keepsame" (any case) yields the list;
                        // status 1 with any other navigation gives null.
                        if ("keepsame".equals(response.navigation, ignoreCase = true) && cont.isActive) {
                            cont.resume(response.blockedProfileIDs)
                        } else if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                    0 -> {
                        // An invalid session token is reset so that a new one gets requested
                        if (response.message.equals("InvalidToken", true)) {
                            repository.clearChatSessionToken(0L)
                        }
                        if (cont.isActive) cont.resume(null)
                    }
                    else -> {
                        if (cont.isActive) cont.resume(null)
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON or a failure in the token reset gives null rather than an
                // exception, so callers only ever see null as the failure value.
                if (cont.isActive) cont.resume(null)
            }
        }

        override fun networkReqErrorListener(reqTag: String, errorCode: Int) {
            if (cont.isActive) cont.resume(null)
        }
    }

    /**
     * A stateless singleton serves as the cancellation callback; it ignores the cause.
     */
    private object BlockedProfilesErrorHandler : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            VolleyManager.getInstance().cancelPendingRequests("Request GetBlockedProfiles")
        }
    }
}
