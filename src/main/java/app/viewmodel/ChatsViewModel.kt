package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatLiveDataHolder
import com.miraren.chat.model.json.ChatConversation

/**
 * View model of the inbox chat list (ChatFragment). Holds the chats picked by long press; while
 * any is picked, a tap on a row adds or removes it instead of opening the chat.
 */
class ChatsViewModel : ViewModel() {

    private val repository = ChatLiveDataHolder()

    /** The list's conversations repository (loadChats, fetchNewMessageAndStatusUpdates). */
    fun getChatLiveData(): ChatLiveDataHolder = repository

    /** The picked chats, in the order they were picked; empty when none. */
    val selectedChats = MutableLiveData<List<ChatConversation>>(ArrayList())

    /** Posted when the rows must be drawn again (a row was picked or unpicked). */
    val updateAsvDataSetLiveData = MutableLiveData<Boolean>()

    /**
     * Adds the chat to the picked ones, or removes it when it is picked already. Posts a new list,
     * so observers (row highlight, the action mode) see the change.
     */
    fun toggleSelection(conversation: ChatConversation) {
        val selected = ArrayList(selectedChats.value ?: emptyList())
        if (!selected.remove(conversation)) {
            selected.add(conversation)
        }
        selectedChats.value = selected
        updateAsvDataSetLiveData.value = true
    }

    /**
     * The picked chats were deleted: nothing is picked any more (the action mode kept the
     * selection while the delete ran).
     */
    fun refreshClearedChats() {
        selectedChats.value = ArrayList()
        updateAsvDataSetLiveData.value = true
    }
}
