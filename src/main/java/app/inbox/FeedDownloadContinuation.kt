package app.inbox

import com.miraren.ActivityLogger

/**
 * Continuation of FeedDownloadRepository.downloadFeeds(): runs the feed download
 * work in a coroutine, then posts true on success or false on failure.
 */
suspend fun downloadFeeds(repository: FeedDownloadRepository) {
    try {
        repository.downloadAllFeeds()
        repository.processAlert()
        // True is posted only after both steps finish. An exception from either step posts false
        // instead.
        repository.isLoading.postValue(true)
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("FeedDownloadRepository downloadFeeds error:", e, true)
        repository.isLoading.postValue(false)
    }
}
