/*
 * Maps GetDynamicData callbacks to a nullable result. A network error or a reply other than Status
 * 1 with navigation "keepsame" resumes with null, and only a body that cannot be processed resumes
 * with an exception.
 */
package app.inbox

import app.auth.ContinuationHelper
import app.network.NetworkListener
import com.miraren.model.json.GetDynamicDataResponse
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Network listener for user actions fetch operation. */
internal class UserActionsFromServerListener(
    private val cont: CancellableContinuation<GetDynamicDataResponse?>
) : NetworkListener {
    
    /**
     * The error code is dropped, so a failed request looks the same to the caller as a reply with
     * nothing to act on.
     */
    override fun networkReqErrorListener(func: String?, errorCode: Int) {
        if (cont.isActive) {
            cont.resume(null)
        }
    }
    
    override fun networkReqSuccessListener(func: String?, tag: String?, result: String?) {
        try {
            val gson = Gson()
            val responseBody = gson.fromJson(result, GetDynamicDataResponse::class.java)
            // Navigation is compared case-insensitively, so "KeepSame" passes, and a null
            // Navigation compares false and yields null rather than an exception.
            if (responseBody.Status == 1 && responseBody.Navigation.equals("keepsame", ignoreCase = true)) {
                if (cont.isActive) {
                    cont.resume(responseBody)
                }
            } else {
                if (cont.isActive) {
                    cont.resume(null)
                }
            }
        } catch (e: Exception) {
            if (cont.isActive) {
                // A null body parses to null and fails on Status above, so it ends here too; the
                // original exception is replaced by a fixed message.
                ContinuationHelper.resumeWithException(Exception("Error parsing getDynamicData response"), cont)
            }
        }
    }
}
