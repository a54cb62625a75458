/*
 * Turns the callbacks of one ConfirmUpdatesReceipt request into a single resumption of the waiting
 * coroutine. Only a body that parses with Status 1 and Navigation equal to keepsame, ignoring
 * case, resumes with the parsed response. Network errors, parse failures, other navigation values
 * and every other status resume with null.
 */
package app.inbox

import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import app.network.NetworkListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ConfirmUpdatesReceiptListener(private val continuation: CancellableContinuation<GetJSONResponseHelper.GenericSuccessResponse?>) : NetworkListener {
    override fun networkReqErrorListener(error: String, param: Int) {
        // Each resume is guarded by isActive, so a continuation that was cancelled or already
        // resumed is left alone.
        if (continuation.isActive) continuation.resume(null)
    }

    override fun networkReqSuccessListener(error: String, customer: String, respMessage: String) {
        try {
            val genericSuccessResp = Gson().fromJson(respMessage, GetJSONResponseHelper.GenericSuccessResponse::class.java)
            when (genericSuccessResp.Status) {
                1 -> {
                    if ("keepsame".equals(genericSuccessResp.Navigation, ignoreCase = true)) {
                        if (continuation.isActive) continuation.resume(genericSuccessResp)
                    } else {
                        if (continuation.isActive) continuation.resume(null)
                    }
                }
                0 -> {
                    if (continuation.isActive) continuation.resume(null)
                }
                else -> {
                    if (continuation.isActive) continuation.resume(null)
                }
            }
        } catch (e: Exception) {
            // This catches malformed JSON, and also an empty body, for which Gson returns null so
            // that reading Status throws.
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
