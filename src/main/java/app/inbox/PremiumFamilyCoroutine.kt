/*
 * Tells whether the user is a premium family. A cached copy is served while its ttl is still in
 * the future; otherwise GetIsPremiumFamily is sent and the coroutine suspends until the listener
 * resumes. A throwaway request with an inert listener is built only to obtain the cache key URL.
 * Fetches pass the minutes left until midnight, and cancelling cancels pending requests by the
 * fetch name.
 */
package app.inbox

import app.network.ApiRequest
import app.model.ConfigManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.VolleyCacheHelper
import com.miraren.model.json.GetJSONResponseHelper
import java.util.Collections
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun premiumFamilyCoroutine(): GetJSONResponseHelper.GetIsPremiumFamilyResponse? {
    val endpoint: String = ConfigManager.getInstance().config.V1ApiUrl
    // A singleton map holds exactly one entry and rejects any modification despite the MutableMap
    // type.
    val params: MutableMap<String, String?> = Collections.singletonMap<String, String?>("f", "GetIsPremiumFamily")

    // built only to look up the cache key of the request
    val cacheKeyRequest: ApiRequest = ApiRequest(
        endpoint, params,
        PremiumFamilyEmptyListener()
    )

    val cachedEntry = VolleyCacheHelper.getCachedEntry(cacheKeyRequest.url)
    val now = System.currentTimeMillis()
    // For example, a ttl of now + 60000 serves the cache, while a ttl equal to now goes to the
    // network.
    if (cachedEntry != null && cachedEntry.ttl > now) {
        // The cached bytes are decoded as UTF-8 JSON, and a parse error here is not caught, so it
        // propagates to the caller.
        return com.google.gson.Gson().fromJson(
            String(cachedEntry.data, Charsets.UTF_8),
            GetJSONResponseHelper.GetIsPremiumFamilyResponse::class.java
        )
    }

    return suspendCancellableCoroutine { cont ->
        val req = ApiRequest(
            endpoint, params,
            PremiumFamilyResponseListener(cont)
        )
        req.fetch(
            "Request Premium Family Check", Request.Priority.IMMEDIATE,
            AppUtils.getMinutesUntilMidnight().toLong(), true, false
        )

        // The handler cancels by the name "Request Premium Family Check", so that name must stay
        // identical to the one passed to fetch above.
        cont.invokeOnCancellation(PremiumFamilyErrorHandler)
    }
}
