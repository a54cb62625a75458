package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.getBasicProfile(id: Long, token: String) {
    val repository = repository
    // Suspends on the IO dispatcher until the profile load finishes.
    withContext(Dispatchers.IO) { repository.loadBasicProfile(id, token) }
}
