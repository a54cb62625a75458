package app.feed

import app.inbox.FeedDownloadRepository
import app.inbox.fetchMessageTypes
import kotlinx.coroutines.CoroutineScope

/** The filter tabs' load: the repository's message types (GetMessageTypes), published to its messageTypes. */
class MessageTypesLoad(private val repository: FeedDownloadRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.fetchMessageTypes()
    }
}
