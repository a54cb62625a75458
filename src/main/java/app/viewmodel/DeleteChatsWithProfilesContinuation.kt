package app.viewmodel

import app.inbox.deleteChats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun InboxDataViewModel.deleteChatsWithProfiles(
    list: List<Long>,
    list2: List<Boolean>,
    value: String
) {
    val repository = repository
    withContext(Dispatchers.IO) {
        // The arguments pass through unchanged; the delete runs on IO until it completes.
        repository.deleteChats(
            list, list2,value
        )
    }
}
