/*
 * Turns the network callbacks of one age-wise list request into the outcome of a suspended
 * coroutine. An error callback or an unusable reply resumes it with an exception, while a reply
 * with Status 1 and navigation "keepsame" resumes it with the parsed response.
 */
package app.inbox

import app.auth.ContinuationHelper
import app.network.NetworkListener
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Network listener for age wise list suspend API calls. */
internal class AgeWiseListListener(
    private val cont: CancellableContinuation<GetJSONResponseHelper.GetNewAgeWiseListResponse?>
) : NetworkListener {
    
    /**
     * Only the numeric error code survives in the exception message; func is not used.
     */
    override fun networkReqErrorListener(func: String?, errorCode: Int) {
        if (cont.isActive) {
            ContinuationHelper.resumeWithException(Exception("Network request failed with error code: $errorCode"), cont)
        }
    }
    
    override fun networkReqSuccessListener(func: String?, tag: String?, result: String?) {
        try {
            val gson = Gson()
            // A null or empty body parses to null, and the exception this causes on the next line
            // is caught and reported as a parse error.
            val response = gson.fromJson(result, GetJSONResponseHelper.GetNewAgeWiseListResponse::class.java)
            // Navigation is lowercased with the default locale, so any casing of "keepsame" is
            // accepted.
            if (response.Status == 1 && "keepsame" == response.Navigation.lowercase(Locale.getDefault())) {
                if (cont.isActive) {
                    cont.resume(response)
                }
            } else {
                if (cont.isActive) {
                    // The bare message "11" sets a well-formed but non-success reply apart from
                    // network and parse failures, which carry descriptive messages.
                    ContinuationHelper.resumeWithException(Exception("11"), cont)
                }
            }
        } catch (e: Exception) {
            if (cont.isActive) {
                // The original parse exception is replaced by a fixed message, so its cause is not
                // passed on.
                ContinuationHelper.resumeWithException(Exception("Error parsing AgeWise list response"), cont)
            }
        }
    }
}
