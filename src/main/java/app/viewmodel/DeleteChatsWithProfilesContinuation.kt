package app.viewmodel

import app.inbox.deleteChats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun InboxDataViewModel.deleteChatsWithProfiles(
    profileIds: List<Long>,
    removeConversation: List<Boolean>,
    source: String
) {
    val repository = repository
    withContext(Dispatchers.IO) {
        // The arguments pass through unchanged; the delete runs on IO until it completes.
        repository.deleteChats(
            profileIds, removeConversation,source
        )
    }
}
