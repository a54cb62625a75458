package app.viewmodel

import app.inbox.saveSeenProfiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveSeenProfilesTask(
    private val viewModel: UserViewModel,
    private val seenProfiles: Map<Long, Pair<String, String?>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository

        // Hands seenProfiles to saveSeenProfiles, which runs on the IO dispatcher; invoke()
        // suspends until it finishes.
        withContext(Dispatchers.IO) {
            repository.saveSeenProfiles(
                seenProfiles
            )
        }
    }
}
