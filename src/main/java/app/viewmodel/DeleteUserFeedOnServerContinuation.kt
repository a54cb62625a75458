package app.viewmodel

import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.inbox.FeedDownloadRepository

internal suspend fun FeedDownloadViewModel.deleteUserFeedOnServer(feedID: Long) {
    try {
        deleteInProgress.value = true

        val result: GetJSONResponseHelper.UserFeedDeleteResponse =
            withContext(Dispatchers.IO) { FeedDownloadRepository.deleteUserFeed(feedID) }

        deleteInProgress.value = false
        deleteResponse.value = result

    } catch (e: Exception) {
        // The flag is also cleared on failure, so progress ends on either path.
        deleteInProgress.value = false
        try {
            // The exception message carries the server status code, if any.
            val statusCode = e.message?.toIntOrNull()
            // A missing or non-numeric message maps to -1; for example, "404" gives 404 and
            // "timeout" gives -1.
            deleteError.value = statusCode ?: -1
        } catch (ex: Exception) {
        }
    }
}

/** The block MessageFeedActivity launches in the view model's scope: deleteUserFeedOnServer(feedID). */
class DeleteUserFeedOnServerBlock(private val viewModel: FeedDownloadViewModel, private val feedID: Long) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.deleteUserFeedOnServer(feedID)
}
