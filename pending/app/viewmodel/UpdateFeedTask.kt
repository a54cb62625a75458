/*
 * Runs UpdateFeedTaskCoroutine for taskId against the FeedUpdateViewModel's repository on the IO
 * dispatcher, and run() suspends until it returns.
 */
package app.viewmodel

import app.inbox.UpdateFeedTaskCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Update a feed task
internal class UpdateFeedTask(
    private val viewModel: FeedUpdateViewModel,
    private val taskId: Long
) {
    suspend fun run() {
        val repository = viewModel.repository

        withContext(
            Dispatchers.IO,
            UpdateFeedTaskCoroutine(
                repository,
                taskId,
                null
            )
        )
    }
}
