package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The contacts read and save run on the IO dispatcher, so callers can suspend from the main
 * thread.
 */
internal suspend fun UserViewModel.fetchRelationViaContactsAndSave() {
    val repository = repository
    // Only one fetch runs at a time; the flag guards against parallel starts.
    if (repository.relationFetchInProgress.compareAndSet(false, true)) {
        withContext(Dispatchers.IO) { repository.saveRelationsFromContacts() }
    }
}
