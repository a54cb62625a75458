package app.viewmodel

import app.inbox.fetchUserActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.fetchUserActions() {
    val repository = repository
    // Suspends on the IO dispatcher until the repository load finishes.
    withContext(Dispatchers.IO) { repository.fetchUserActions() }
}
