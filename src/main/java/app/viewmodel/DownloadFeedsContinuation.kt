package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FeedDownloadViewModel.downloadFeeds() {
    val repository = repository
    // Suspends on the IO dispatcher until the feed fetch finishes.
    withContext(Dispatchers.IO) { app.inbox.downloadFeeds(repository) }
}

/**
 * The block MessageFeedActivity_PromotionsDownloadHandler launches in the view model's scope: the
 * view model's downloadFeeds.
 */
internal class DownloadFeedsContinuation(private val viewModel: FeedDownloadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.downloadFeeds()
}
