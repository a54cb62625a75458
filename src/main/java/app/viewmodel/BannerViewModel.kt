/*
 * Holds banner details and per-item read status for observers, and wraps banner fetches, database
 * reads and read checks as suspend calls that return null or false on failure instead of throwing.
 * Refresh and download work runs in viewModelScope through LoadScrollBannerGroupsCoroutine and
 * DownloadTopBannerCoroutine, so it is cancelled when the view model is cleared.
 */
package app.viewmodel

import app.inbox.BannerDetailsFromDb
import app.inbox.BannerRepository
import app.inbox.IsItemReadCheck
import app.inbox.fetchBannerDetails
import app.inbox.StreamWebPCheck
import com.miraren.model.json.GetJSONResponseHelper.TopBannerItem as PerformanceDetailsModel
import com.miraren.ActivityLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BannerViewModel(
    val repository: BannerRepository
) : ViewModel() {

    val bannerDetails = MutableLiveData<List<PerformanceDetailsModel>>()
    /**
     * Maps item id to its read flag; BannerReadMarker replaces the whole map each time it marks an
     * item.
     */
    val readStatus = MutableLiveData<Map<Int?, Boolean?>?>()

    suspend fun fetchBannerDetailsFromApi(banners: List<Int>): List<PerformanceDetailsModel>?{
        try{
            return repository.fetchBannerDetails(banners)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                val msg = e.message
                // Failures whose message contains "Network request failed" are not logged; a null
                // message is still logged.
                if (msg == null || !msg.contains("Network request failed")) {
                    ActivityLogger.logErrorReport("BannerViewModel fetchBannerDetailsFromApi error:", e, true)
                }
            }
        }
        return null
    }

    suspend fun getBannerDetailsFromDb(bannerId: Int): List<PerformanceDetailsModel>?{
        try{
            // BannerDetailsFromDb is invoked as a suspend block inside the IO context, and its
            // list, possibly null, is returned directly.
            return withContext(Dispatchers.IO) {
                (BannerDetailsFromDb(bannerId, null) as suspend CoroutineScope.() -> List<PerformanceDetailsModel>?)(this)
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                ActivityLogger.logErrorReport("BannerViewModel getBannerDetailsFromDb error:", e, true)
            }
        }
        return null
    }


    suspend fun checkItemRead(mItemId: Int):Boolean {
        return try {
            withContext(Dispatchers.IO) {
                (StreamWebPCheck(mItemId, null) as suspend CoroutineScope.() -> Boolean)(this)
            }
        } catch (e: Exception) {
            // Every exception, cancellation included, becomes false here without being logged,
            // unlike isItemRead.
            false
        }
    }
    suspend fun isItemRead(itemId: Int): Boolean {
        try{
            return withContext(Dispatchers.IO) {
            IsItemReadCheck(itemId)
        }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                ActivityLogger.logErrorReport("BannerViewModel isItemRead error:", e, true)
            }
        }
        // Reached only after an exception, so a failed check reads as "not read".
        return false
    }

    fun refreshBanners() {
        viewModelScope.launch {
            LoadScrollBannerGroupsCoroutine(this@BannerViewModel).run()
        }
    }

    /**
     * Downloads the top and scroll banners when the server has newer ones; the repository's
     * promotionsRefresh tells how it went.
     */
    fun downloadTopBanner() {
        viewModelScope.launch {
            DownloadTopBannerCoroutine(this@BannerViewModel).run()
        }
    }
}
