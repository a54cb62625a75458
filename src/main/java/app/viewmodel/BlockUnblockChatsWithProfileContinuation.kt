package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InboxDataViewModel.blockUnblockChatsWithProfile(value: Boolean, id: Long) {
    val repository = this.repository
    // The repository takes the id first, then the flag: the reverse of this function's parameters.
    withContext(Dispatchers.IO) { repository.blockUnblockChat(id, value) }
}
