package app.viewmodel

import app.inbox.FetchRelationSaveCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The contacts read and save run on the IO dispatcher, so callers can suspend from the main
 * thread.
 */
internal suspend fun UserViewModel.fetchRelationViaContactsAndSave() {
    val repository = repository
    // Only one fetch runs at a time; the flag guards against parallel starts.
    if (repository.fetchingFlag.compareAndSet(false, true)) {
        withContext(Dispatchers.IO) { FetchRelationSaveCoroutine(repository).execute() }
    }
}
