package app.viewmodel

import app.inbox.SaveSeenProfilesCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveSeenProfilesTask(
    private val viewModel: UserViewModel,
    private val seenProfiles: Map<Long, Pair<String, String?>>
) {
    suspend fun run() {
        val repository = viewModel.repository

        // Hands seenProfiles to SaveSeenProfilesCoroutine, which runs on the IO dispatcher; run()
        // suspends until it finishes.
        withContext(
            Dispatchers.IO,
            SaveSeenProfilesCoroutine(
                repository,
                seenProfiles,
                null
            )
        )
    }
}
