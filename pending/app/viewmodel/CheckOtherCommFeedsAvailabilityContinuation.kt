package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.FeedDownloadRepository

internal suspend fun FeedDownloadViewModel.checkOtherCommFeedsAvailability(source: String) {
    val status = withContext(Dispatchers.IO) { FeedDownloadRepository.checkOtherCommFeeds(source) }

    // Only these two sources publish the status; any other source's result is fetched but dropped.
    if (source == "UpdateFeedData")
        updateFeedDataAvailability.postValue(status)
    else if (source == "ParseMessageTypes")
        parseMessageTypesAvailability.postValue(status)
}
