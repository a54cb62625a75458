package app.viewmodel

import app.inbox.getContactProfileIDFromRVCToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.getContactProfileIDFromRVCToken(token: String) {
    val repository = repository
    // Suspends on the IO dispatcher until the token lookup finishes.
    withContext(Dispatchers.IO) { repository.getContactProfileIDFromRVCToken(token) }
}
