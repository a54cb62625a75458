package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CTApiViewModel.fetchUnreadChatsCountForTabSelection() {
    val repository = repository
    // Suspends on the IO dispatcher until the repository load finishes.
    withContext(Dispatchers.IO) { repository.loadUnreadChatsCountForTabSelection() }
}
