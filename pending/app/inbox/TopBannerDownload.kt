package app.inbox

import com.miraren.ActivityLogger
import java.util.concurrent.CancellationException

/**
 * Refreshes the top banners and posts whether it succeeded.
 * Cancellation posts nothing.
 */
suspend fun BannerRepository.downloadTopBanner() {
    try {
        refreshBanners()
        promotionsRefresh.j(true)
    } catch (e: CancellationException) {
        // cancelled: nothing is posted
    } catch (e: Exception) {
        if (e.message == null || !e.message!!.contains("Network request failed with error code: 1")) {
            ActivityLogger.logErrorReport(
                "BannerRepository downloadTopBanner error:",
                e, true
            )
        }
        promotionsRefresh.j(false)
    }
}
