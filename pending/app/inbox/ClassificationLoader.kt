/*
 * Loads a ClassificationConfig from a JSON file on the app server and returns it from a suspending
 * call. run builds the URL, starts an ApiRequest and suspends. The nested listener later resumes
 * the coroutine with the parsed object or with an exception. Cancelling the caller cancels the
 * pending request by its tag.
 */
package app.inbox

import app.model.ClassificationConfig
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.CTUtils
import com.miraren.VVPollApp
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap

class ClassificationLoader(private val packageName: String) {

    /**
     * Turns the network callback into the coroutine's outcome: a parsed config on success, an
     * exception on any failure.
     */
    private class ClassificationListener(
        private val cont: CancellableContinuation<ClassificationConfig?>
    ) : NetworkListener {
        override fun networkReqSuccessListener(apiName: String?, url: String?, response: String?) {
            try {
                // If Gson cannot map the body to ClassificationConfig, the catch runs and the
                // caller gets an exception whose message is "11".
                val interController: ClassificationConfig = Gson().fromJson(response, ClassificationConfig::class.java)
                cont.resume(interController)
            } catch (e: Exception) {
                cont.resumeWithException(Exception("11"))
            }
        }

        override fun networkReqErrorListener(apiName: String?, errorID: Int) {
            // The error ID becomes the exception message as text. For example, errorID 5 gives the
            // message "5".
            cont.resumeWithException(Exception(errorID.toString()))
        }
    }

    suspend fun run(): ClassificationConfig? = suspendCancellableCoroutine { cont ->
        val postParams: MutableMap<String, String> = HashMap()
        // RightNow is the only query parameter, and buildQueryString appends it after the "?" at
        // the end of the URL.
        postParams["RightNow"] = CTUtils.getCurrentTimeString()
        // Example: package "org.sample.app" gives
        // <base>/CTM/org.sample.app/Classification1.json?<query>. "com.miraren" gives
        // <base>/CTM/Classification1.json?<query>. The package match ignores case.
        var apiUrl: String = VVPollApp.getBaseUrl() + "/CTM/"
        // Packages other than the default ones read from their own folder
        if (!packageName.equals("com.miraren", ignoreCase = true)
            && !packageName.equals("com.miraren.zarnas", ignoreCase = true)
            && !packageName.equals("com.miraren.devct", ignoreCase = true)
            && !packageName.equals("com.miraren.devctzarnas", ignoreCase = true)
        ) {
            apiUrl += "$packageName/"
        }
        apiUrl += "Classification1.json?" + CTUtils.buildQueryString(postParams)

        val api = ApiRequest(apiUrl, ClassificationListener(cont), 0)
        // This tag string must equal the one passed to cancelPendingRequests below, or cancelling
        // the coroutine will not reach this request.
        api.fetch("Request Communities Classification", Request.Priority.IMMEDIATE, CTUtils.getCacheDuration(), true, false)
        cont.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests("Request Communities Classification")
        }
    }
}
