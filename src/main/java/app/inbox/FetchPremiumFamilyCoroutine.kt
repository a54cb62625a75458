/*
 * Loads the premium-family result on the IO dispatcher and posts it to premiumFamilyResult as a
 * one-shot SUCCESS Resource. Any failure posts a one-shot ERROR Resource instead. With no network
 * connection it returns without posting anything.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.inbox.repository.UserRepository
import com.miraren.auth.OneShotValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.Resource
import app.data.Status as ResourceStatus

suspend fun UserRepository.fetchPremiumFamily() {
    try {
        if (!AppUtils.isNetworkConnected()) { return }
        val response = withContext(Dispatchers.IO) { premiumFamilyCoroutine() }

        premiumFamilyResult.postValue(OneShotValue(Resource(ResourceStatus.SUCCESS, response, null, null), null))
    } catch (e: CancellationException) {
        premiumFamilyResult.postValue(OneShotValue(Resource(ResourceStatus.ERROR, null, "CTMatrimonyAPIRepository fetchIsPremiumFamilyFromServer error", null), null))
    } catch (e: Exception) {
        val exceptionMessage = e.message
        // Exceptions whose message starts with "1" skip the error report, but they still post
        // ERROR below.
        if (exceptionMessage == null || !exceptionMessage.startsWith("1")) ActivityLogger.logErrorReport("CTMatrimonyAPIRepository fetchIsPremiumFamilyFromServer error:", e, true)
        premiumFamilyResult.postValue(OneShotValue(Resource(ResourceStatus.ERROR, null, "CTMatrimonyAPIRepository fetchIsPremiumFamilyFromServer error", null), null))
    }
}
