/*
 * Runs a MatrimonyVisitMarker block, built from profileId and the view model's repository, away
 * from the caller's thread.
 */
package app.viewmodel

import app.inbox.MatrimonyVisitMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MarkMatrimonyProfileVisitedTask(
    private val viewModel: UserViewModel,
    private val profileId: Long
) {
    suspend fun run() {
        val repository = viewModel.repository

        // withContext runs the block on the IO dispatcher, and run() suspends until the block
        // returns.
        withContext(
            Dispatchers.IO,
            MatrimonyVisitMarker(
                profileId,
                repository,
                null
            )
        )
    }
}
