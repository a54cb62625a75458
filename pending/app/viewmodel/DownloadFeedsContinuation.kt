package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FeedDownloadViewModel.downloadFeeds() {
    val repository = repository
    // Suspends on the IO dispatcher until the feed fetch finishes.
    withContext(Dispatchers.IO) { repository.fetchFeeds() }
}
