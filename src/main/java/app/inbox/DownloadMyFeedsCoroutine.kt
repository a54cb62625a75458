/*
 * Runs a feed download as a suspend function value. It marks the repository as running, refreshes
 * the config on the IO dispatcher, then posts the download result to feedsUpdated, or false if any
 * step throws.
 */
package app.inbox

import app.config.AppConfigManager
import com.miraren.ActivityLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadMyFeedsCoroutine(
    private val repository: FeedDownloadRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = downloadMyFeeds()
    
    suspend fun downloadMyFeeds() {
        try {
            repository.running = true
            try {
                withContext(Dispatchers.IO) { AppConfigManager().refreshConfig() }
                val success = repository.downloadCurrentUserFeeds()
                repository.feedsUpdated.value = success
            } catch (ex: Exception) {
                ActivityLogger.logErrorReport(
                    "FeedDownloadRepository downloadMyFeeds error:",
                    ex,
                    true
                )
                repository.feedsUpdated.value = false
            }
        } finally {
            // This is in a finally block, so running is cleared even when the download is
            // cancelled or a caught error was reported.
            repository.running = false
        }
    }
}
