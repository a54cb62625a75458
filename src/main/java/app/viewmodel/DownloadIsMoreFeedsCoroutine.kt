package app.viewmodel

import app.inbox.downloadIsMoreFeeds

/**
 * The coroutine body FeedDataObserver launches for a type tab in view: the repository downloads the
 * type's "more" feeds (downloadIsMoreFeeds) and posts its authResult tagged with the type.
 */
class DownloadIsMoreFeedsCoroutine(
    private val viewModel: FeedDownloadViewModel, private val feedType: String, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.repository.downloadIsMoreFeeds(feedType)
}
