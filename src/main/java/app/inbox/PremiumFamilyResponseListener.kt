/*
 * Completes the premium-family coroutine. When Status is 1 and Navigation is "keepsame", it
 * decodes PremiumToken into IsPremium and Gender, caches the enriched response as JSON under the
 * request URL until midnight, and resumes with it. Any other status resumes with exception "11", a
 * network error resumes with its code as the message, and parse or cache failures are rethrown.
 * Both failure paths after a reply evict the URL's cached entry so no stale copy remains. Every
 * resume checks isActive first.
 */
package app.inbox

import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Cache
import com.miraren.AppUtils
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import java.nio.charset.Charset
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PremiumFamilyResponseListener(
    private val continuation: CancellableContinuation<GetJSONResponseHelper.GetIsPremiumFamilyResponse>
) : NetworkListener {

    override fun networkReqErrorListener(url: String?, errorCode: Int) {
        if (continuation.isActive) {
            continuation.resumeWithException(Exception(errorCode.toString()))
        }
    }

    override fun networkReqSuccessListener(url: String?, requestName: String?, body: String?) {
        try {
            val response = Gson().fromJson(body, GetJSONResponseHelper.GetIsPremiumFamilyResponse::class.java)
            // A null Navigation compares false, so it takes the failure branch.
            if (response.Status == 1 && response.Navigation.equals("keepsame", ignoreCase = true)) {
                val parsedToken = UserRepository.PremiumTokenParser.parse(response.PremiumToken)
                response.IsPremium = parsedToken.isPremium
                response.Gender = parsedToken.gender

                val cache = VolleyManager.getInstance().requestQueue.cache
                // For example, 90 minutes until midnight gives 90 × 60000 = 5,400,000 ms.
                val cacheExpiryTime = AppUtils.getMinutesUntilMidnight() * 60000L

                // With a null or empty URL nothing is cached, but the response is still returned.
                if (!url.isNullOrEmpty()) {
                    val responseJson = Gson().toJson(response)
                    val entry = Cache.Entry()
                    entry.data = responseJson.toByteArray(Charset.forName("UTF-8"))
                    val currentTimeMillis = System.currentTimeMillis()
                    entry.softTtl = cacheExpiryTime + currentTimeMillis
                    // Setting ttl equal to softTtl makes the entry expire fully at once, and ttl
                    // is the value premiumFamilyCoroutine compares with the current time.
                    entry.ttl = entry.softTtl
                    entry.serverDate = currentTimeMillis
                    cache.put(url, entry)
                }

                if (continuation.isActive) continuation.resume(response)
            } else {
                VolleyManager.getInstance().requestQueue.getCache().remove(url)
                if (continuation.isActive) continuation.resumeWithException(Exception("11"))
            }
        } catch (e: Exception) {
            VolleyManager.getInstance().requestQueue.getCache().remove(url)
            // Failures from the token parser or the cache write also end here, as well as JSON
            // errors.
            if (continuation.isActive) continuation.resumeWithException(e)
        }
    }
}
