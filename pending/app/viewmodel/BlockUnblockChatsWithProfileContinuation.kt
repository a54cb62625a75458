package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CTApiViewModel.blockUnblockChatsWithProfile(value: Boolean, id: Long) {
    val repository = repository
    // The repository takes the id first, then the flag: the reverse of this function's parameters.
    withContext(Dispatchers.IO) { repository.changeBlockStatus(id, value) }
}
