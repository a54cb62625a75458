package app.inbox

import com.miraren.AppLogger
import com.miraren.CommonUtils
import com.miraren.auth.OneShotValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Resource
import app.model.ResourceStatus

suspend fun UserRepository.fetchPremiumFamily() {
    try {
        // Offline returns without posting any result.
        if (!CommonUtils.isInternetAvailable()) { return }
        val response = withContext(Dispatchers.IO) { getIsPremiumFamilyFromServer() }

        premiumFamilyResult.postValue(OneShotValue(Resource(ResourceStatus.SUCCESS, response, null, null), null))
    } catch (e: CancellationException) {
        premiumFamilyResult.postValue(OneShotValue(Resource(ResourceStatus.ERROR, null, "CTMatrimonyAPIRepository fetchIsPremiumFamilyFromServer error", null), null))
    } catch (e: Exception) {
        val exceptionMessage = e.message
        // Messages starting with "1" skip logging but still post the error.
        if (exceptionMessage == null || !exceptionMessage.startsWith("1")) AppLogger.logError("CTMatrimonyAPIRepository fetchIsPremiumFamilyFromServer error:", e, true)
        premiumFamilyResult.postValue(OneShotValue(Resource(ResourceStatus.ERROR, null, "CTMatrimonyAPIRepository fetchIsPremiumFamilyFromServer error", null), null))
    }
}
