/*
 * Sends a ConfirmUpdatesReceipt POST to the chat API and suspends until
 * ConfirmUpdatesReceiptListener resumes it with the parsed response or null. A zero batch ID, an
 * empty chat URL or a resolver that has not loaded resume with null at once, so no request is
 * sent. On cancellation, ConfirmUpdatesReceiptFailureHandler logs the request's label.
 */
package app.inbox

import app.profiles.ChatApiUrlResolver
import app.network.ApiRequest
import app.model.ProfileRepository
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap
import kotlin.coroutines.resume

suspend fun ConfirmUpdatesReceiptCoroutine(updateBatchID: Long, token: String): GetJSONResponseHelper.GenericSuccessResponse? = suspendCancellableCoroutine { continuation ->
    if (updateBatchID == 0L) {
        if (continuation.isActive) continuation.resume(null)
        return@suspendCancellableCoroutine
    }

    val resolver = ChatApiUrlResolver.Provider.getInstance()
    val baseUrl = resolver.getApiUrlForChat(ProfileRepository.getInstance().getProfileId())

    if (baseUrl.isEmpty() || !resolver.loaded) {
        if (continuation.isActive) continuation.resume(null)
        return@suspendCancellableCoroutine
    }

    val mStringRequestParams = HashMap<String, String>().apply {
        put("f", "ConfirmUpdatesReceipt")
        put("ChatSessionToken", token)
        put("UpdateBatchID", updateBatchID.toString())
    }

    val stringRequest = ApiRequest(
        Request.Method.POST,
        baseUrl,
        mStringRequestParams,
        ConfirmUpdatesReceiptListener(continuation),
        true
    ).apply {
        maxRetries = 0
    }

    stringRequest.fetch("Request ConfirmUpdatesReceipt", Request.Priority.IMMEDIATE, 0L, false, false)

    // The handler is registered after the request is queued. The listener's isActive checks stop a
    // response that arrives after cancellation from resuming the continuation again.
    continuation.invokeOnCancellation(ConfirmUpdatesReceiptFailureHandler)
}
