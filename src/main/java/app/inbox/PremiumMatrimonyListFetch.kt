package app.inbox

import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import com.miraren.inbox.repository.CTMatrimonyAPIRepository
import app.model.ConfigManager
import app.network.VolleyManager
import app.data.Resource
import app.data.Status as ResourceStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts the premium matrimony categories ("Age Wise").
 *
 * While the cached server response for the premium list is still valid the saved
 * categories are posted; otherwise the list is requested from the server, saved and posted.
 * Errors post an ERROR resource; cancellation posts nothing.
 */
suspend fun CTMatrimonyAPIRepository.fetchPremiumMatrimonyList() {
    try {
        if (ConfigManager.getInstance().isIndexEmpty) return

        val key = getPremiumListUrl()
        if (key != null) {
            val entry = VolleyManager.getInstance().getRequestQueue().cache[key]
            if (entry != null && !entry.isExpired) {
                val gPremiumCategories = getPremiumCategories()

                premiumCategoriesLiveData.postValue(
                    OneShotValue(
                        Resource(ResourceStatus.SUCCESS, gPremiumCategories, null, null),
                        "Age Wise"
                    )
                )
                return
            }
        }

        val mPremiumListResponse = withContext(Dispatchers.IO) {
            PremiumListRequest.fetchPremiumMatrimonyListFromServer()
        }

        if (mPremiumListResponse.Categories != null) {
            savePremiumCategories(mPremiumListResponse.Categories)
            val gPremiumCategories = mPremiumListResponse.Categories
            premiumCategoriesLiveData.postValue(
                OneShotValue(
                    Resource(ResourceStatus.SUCCESS, gPremiumCategories, null, null),
                    "Age Wise"
                )
            )
        } else {
            premiumCategoriesLiveData.postValue(
                OneShotValue(
                    Resource(
                        ResourceStatus.ERROR, null,
                        "No Categories", null
                    ), "Age Wise"
                )
            )
        }
    } catch (e: CancellationException) {
        // cancelled: nothing is posted
    } catch (e: Exception) {
        // error code 1 (no internet) and "11" (a changed list) are not reported
        if (e.message == null || (e.message != "Network request failed with error code: 1" && e.message != "11")) {
            ActivityLogger.logErrorReport(
                "CTMatrimonyAPIRepository fetchPremiumMatrimonyList error:",
                e, true
            )
        }
        premiumCategoriesLiveData.postValue(
            OneShotValue(
                Resource(ResourceStatus.ERROR, null, "No Categories", null),
                "Age Wise"
            )
        )
    }
}
