package app.viewmodel

import androidx.lifecycle.ViewModel
import app.chat.ChatLiveDataHolder

/**
 * View model of the chat-with-profile list (ProfileListDialogActivity): its LiveData holder, where
 * the chosen profile's chat session token arrives (repository.messageData).
 */
class ProfileListViewModel : ViewModel() {
    val repository = ChatLiveDataHolder()
}
