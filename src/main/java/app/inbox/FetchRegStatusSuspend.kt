/*
 * Asks the server for the registration status and always returns the outcome as a Resource instead
 * of throwing. The result is SUCCESS only when Status is 1 and Navigation is "keepsame"; every
 * other path resumes with ERROR, and the data slot holds a different value on each path. Each
 * resume is guarded by isActive, so a coroutine that has already been cancelled or resumed is left
 * alone. The cancellation handler cancels pending requests by the same tag string passed to fetch,
 * so the two strings must stay identical.
 */
package app.inbox

import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import app.data.Resource
import app.data.Status as ResourceStatus
import com.android.volley.Request
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Extension of [UserRepository] that hosts the `fetchRegRequestStatus` suspending wrapper.
 * It performs the GetRegStatus v1 API call and suspends until the server responds
 * (parsing [GetJSONResponseHelper.GetRegStatusResponse]) or the request errors.
 */
internal object FetchRegStatusSuspend {
    /**
     * The type is Resource<Any> because the data slot varies by path: the parsed response, the
     * Navigation string, the Status number, an exception message or the network error code.
     */
    suspend fun UserRepository.fetchRegRequestStatus(): Resource<Any> = suspendCancellableCoroutine { continuation ->
        try {
            // The only parameter is the function selector, so every call sends the same request.
            val params = HashMap<String, String>()
            params["f"] = "GetRegStatus"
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
                            // If the response parses to nothing, reading Status below throws, and
                            // that exception lands in the catch that reports a parse error.
                            val getRegStatusResponse = gson.fromJson(response, GetJSONResponseHelper.GetRegStatusResponse::class.java)
                            // Status 1 is handled explicitly; 0 and any other value resume with ERROR.
                            when (getRegStatusResponse.Status) {
                                1 -> {
                                    // The match ignores case, so "KeepSame" succeeds, while a null
                                    // Navigation fails the check and takes the else branch.
                                    if ("keepsame".equals(getRegStatusResponse.Navigation, ignoreCase = true)) {
                                        if (continuation.isActive) {
                                            continuation.resume(
                                                Resource(
                                                    ResourceStatus.SUCCESS,
                                                    getRegStatusResponse,
                                                    null,
                                                    null
                                                )
                                            )
                                        }
                                    } else {
                                        // The data slot carries the Navigation value the server
                                        // returned, so the caller can see where the server
                                        // pointed.
                                        if (continuation.isActive) {
                                            continuation.resume(
                                                Resource(
                                                    ResourceStatus.ERROR,
                                                    getRegStatusResponse.Navigation,
                                                    "GetRegStatus API different Navigation",
                                                    null
                                                )
                                            )
                                        }
                                    }
                                }

                                // The data slot carries the Status (0 or any other value), not the response.
                                else -> {
                                    if (continuation.isActive) {
                                        continuation.resume(
                                            Resource(
                                                ResourceStatus.ERROR,
                                                getRegStatusResponse.Status,
                                                "GetRegStatus API Fail",
                                                null
                                            )
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // The data slot holds the exception's message, which may itself be
                            // null.
                            if (continuation.isActive) {
                                continuation.resume(
                                    Resource(
                                        ResourceStatus.ERROR,
                                        e.message,
                                        "Error parsing get GetRegStatus",
                                        null
                                    )
                                )
                            }
                        }
                    }

                    // Network errors do not throw; the integer error code is placed in the data
                    // slot of an ERROR Resource.
                    override fun networkReqErrorListener(result: String?, error: Int) {
                        if (continuation.isActive) {
                            continuation.resume(
                                Resource(
                                    ResourceStatus.ERROR,
                                    error,
                                    "API Error GetRegStatus",
                                    null
                                )
                            )
                        }
                    }
                }
            ).run {
                // This tag must match the one passed to cancelPendingRequests below, or cancelling
                // the coroutine will not reach this request.
                fetch("Request GetRegStatus", Request.Priority.HIGH, 0, false, false)
            }
        } catch (e: Exception) {
            // This catches failures while building or enqueuing the request, for example reading
            // the config. Control then still falls through to register the cancellation handler.
            if (continuation.isActive) {
                continuation.resume(
                    Resource(
                        ResourceStatus.ERROR,
                        e.message,
                        "API Error GetRegStatus",
                        null
                    )
                )
            }
        }
        // Cancel the pending request by its tag when the coroutine is cancelled.
        continuation.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests("Request GetRegStatus")
        }
    }
}
