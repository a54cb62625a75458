package app.inbox

import com.miraren.ActivityLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the top banners and posts whether it succeeded.
 * Cancellation posts nothing.
 */
suspend fun BannerRepository.downloadTopBanner() {
    try {
        refreshBanners()
        promotionsRefresh.postValue(true)
    } catch (e: CancellationException) {
        // cancelled: nothing is posted
    } catch (e: Exception) {
        if (e.message == null || !e.message!!.contains("Network request failed with error code: 1")) {
            ActivityLogger.logErrorReport(
                "BannerRepository downloadTopBanner error:",
                e, true
            )
        }
        promotionsRefresh.postValue(false)
    }
}

/**
 * The block DownloadTopBannerCoroutine runs on the IO dispatcher: the repository's downloadTopBanner.
 */
internal class TopBannerDownload(private val repository: BannerRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.downloadTopBanner()
}
