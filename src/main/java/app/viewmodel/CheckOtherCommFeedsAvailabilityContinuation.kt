package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.inbox.FeedDownloadRepository

internal suspend fun FeedDownloadViewModel.checkOtherCommFeedsAvailability(source: String) {
    val status = withContext(Dispatchers.IO) { FeedDownloadRepository.checkOtherCommFeeds(source) }

    // Only these two sources publish the status; any other source's result is fetched but dropped.
    if (source == "UpdateFeedData")
        updateFeedDataAvailability.postValue(status)
    else if (source == "ParseMessageTypes")
        parseMessageTypesAvailability.postValue(status)
}

/** The coroutine body Java callers launch (MessageTypesResponseHandler): checkOtherCommFeedsAvailability(source). */
class CheckOtherCommFeedsAvailabilityContinuation(
    private val viewModel: FeedDownloadViewModel, private val source: String, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.checkOtherCommFeedsAvailability(source)
}
