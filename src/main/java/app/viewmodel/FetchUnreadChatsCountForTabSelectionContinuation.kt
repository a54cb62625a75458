package app.viewmodel

import app.inbox.UnreadChatsCountLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InboxDataViewModel.fetchUnreadChatsCountForTabSelection() {
    val repository = repository
    // Suspends on the IO dispatcher until the repository load finishes.
    withContext(Dispatchers.IO, UnreadChatsCountLambda(repository, null) as suspend CoroutineScope.() -> Unit)
}
