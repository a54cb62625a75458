/*
 * Suspends until the UI config request completes. It builds a GetUIConfig request to the V1 API
 * URL, evicts that URL's cached copy so the reply comes from the network, and lets
 * UiConfigResponseListener resume the coroutine. Cancelling the coroutine cancels pending requests
 * by the name passed to fetch.
 */
package app.inbox

import app.network.ApiRequest
import app.model.ConfigManager
import com.android.volley.Request
import com.miraren.VolleyCacheProvider
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun ConfigRepository.uiConfigCoroutine(): GetJSONResponseHelper.GetUIConfigResponse {
    return suspendCancellableCoroutine { cont ->
        val p = HashMap<String, String>()
        p["f"] = "GetUIConfig"
        val req = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, p, UiConfigResponseListener(this@uiConfigCoroutine, cont))
        // drop any cached copy before requesting
        VolleyCacheProvider.getCache().remove(req.url)
        req.fetch("Request UI Config", Request.Priority.IMMEDIATE, 0L, false, false)

        // The handler cancels by the name "Request UI Config", so that name must stay identical to
        // the one passed to fetch above.
        cont.invokeOnCancellation(UiConfigErrorHandler)
    }
}
