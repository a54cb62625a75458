/*
 * Requests an RVC token for a contact, relative and candidate profile trio, and maps every outcome
 * to a Resource typed to the response class. Only the SUCCESS path carries data. Every ERROR path
 * carries null data and puts the detail into the message text: the Navigation value, the server
 * Message, the unexpected Status, the exception message or the network error code. The request tag
 * is built from all three ids, so requests for different trios can be told apart when cancelling.
 * The tag is built the same way for fetch and for cancelPendingRequests, and the two must stay in
 * step.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.data.Resource
import app.data.Status as ResourceStatus
import com.miraren.inbox.repository.UserRepository
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Extension of [UserRepository] that hosts the `fetchRVCToken` suspending wrapper.
 * It performs the GetRVCToken v1 API call and suspends until the server responds
 * (parsing [GetJSONResponseHelper.GetRVCTokenResponse]), the request errors, or the
 * response status indicates failure.
 */
internal object FetchRvcTokenSuspend {
    /**
     * Each id is sent as its decimal string, and a zero id is sent as "0" rather than left out.
     */
    suspend fun UserRepository.fetchRVCToken(
        contactProfileId: Long,
        relativeProfileId: Long,
        candidateProfileId: Long
    ): Resource<GetJSONResponseHelper.GetRVCTokenResponse> = suspendCancellableCoroutine { continuation ->
        try {
            val params = HashMap<String, String>()
            params["f"] = "GetRVCToken"
            params["ContactProfileID"] = contactProfileId.toString()
            params["RelativeProfileID"] = relativeProfileId.toString()
            params["CandidateProfileID"] = candidateProfileId.toString()
            ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                params,
                object : NetworkListener {
                    override fun networkReqSuccessListener(
                        result: String?,
                        extra: String?,
                        response: String?
                    ) {
                        try {
                            val gson = Gson()
                            val rvcTokenResponse = gson.fromJson(response, GetJSONResponseHelper.GetRVCTokenResponse::class.java)
                            // Status has three outcomes: 1 also needs a matching Navigation, 0
                            // means the server reported a failure, and any other value is treated
                            // as unexpected.
                            when (rvcTokenResponse.Status) {
                                1 -> {
                                    // For example, Status 1 with Navigation "KeepSame" gives
                                    // SUCCESS with the parsed response. Status 1 with Navigation
                                    // "home" gives ERROR with "GetRVCToken API different
                                    // Navigation: home".
                                    if ("keepsame".equals(rvcTokenResponse.Navigation, ignoreCase = true)) {
                                        if (continuation.isActive) {
                                            continuation.resume(
                                                Resource(
                                                    ResourceStatus.SUCCESS,
                                                    rvcTokenResponse,
                                                    null,
                                                    null
                                                )
                                            )
                                        }
                                    } else {
                                        if (continuation.isActive) {
                                            continuation.resume(
                                                Resource(
                                                    ResourceStatus.ERROR,
                                                    null,
                                                    "GetRVCToken API different Navigation: ${rvcTokenResponse.Navigation}",
                                                    null
                                                )
                                            )
                                        }
                                    }
                                }

                                // The server's Message is placed in the text, and a null Message
                                // shows up as the word "null".
                                0 -> {
                                    if (continuation.isActive) {
                                        continuation.resume(
                                            Resource(
                                                ResourceStatus.ERROR,
                                                null,
                                                "GetRVCToken API Fail: ${rvcTokenResponse.Message}",
                                                null
                                            )
                                        )
                                    }
                                }

                                else -> {
                                    // For example, Status 2 produces the message "Unexpected API
                                    // Status: 2".
                                    if (continuation.isActive) {
                                        continuation.resume(
                                            Resource(
                                                ResourceStatus.ERROR,
                                                null,
                                                "Unexpected API Status: ${rvcTokenResponse.Status}",
                                                null
                                            )
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // This covers JSON that does not parse and a response that parses to
                            // nothing, since reading Status then throws.
                            if (continuation.isActive) {
                                continuation.resume(
                                    Resource(
                                        ResourceStatus.ERROR,
                                        null,
                                        "Error parsing GetRVCToken response: ${e.message}",
                                        null
                                    )
                                )
                            }
                        }
                    }

                    // The integer error code appears only in the message, so a code of 404 gives
                    // "API Error GetRVCToken: 404".
                    override fun networkReqErrorListener(result: String?, error: Int) {
                        if (continuation.isActive) {
                            continuation.resume(
                                Resource(
                                    ResourceStatus.ERROR,
                                    null,
                                    "API Error GetRVCToken: $error",
                                    null
                                )
                            )
                        }
                    }
                }
            ).run {
                // For ids 12, 0 and 7 the tag is "Request Get RVC Token 12_0_7". The cancellation
                // handler rebuilds exactly this string.
                fetch(
                    "Request Get RVC Token ${contactProfileId}_${relativeProfileId}_${candidateProfileId}",
                    Request.Priority.NORMAL,
                    0,
                    false,
                    false
                )
            }
        } catch (e: Exception) {
            // This catches exceptions thrown while building or enqueuing the request. The
            // cancellation handler is still registered afterwards.
            if (continuation.isActive) {
                continuation.resume(
                    Resource(
                        ResourceStatus.ERROR,
                        null,
                        "API Error GetRVCToken: ${e.message}",
                        null
                    )
                )
            }
        }
        // Cancel the pending request by its tag when the coroutine is cancelled.
        continuation.invokeOnCancellation {
            // This rebuilds the tag from the same three ids used at fetch, so only this trio's
            // pending request is cancelled.
            VolleyManager.getInstance().cancelPendingRequests(
                "Request Get RVC Token ${contactProfileId}_${relativeProfileId}_${candidateProfileId}"
            )
        }
    }
}
