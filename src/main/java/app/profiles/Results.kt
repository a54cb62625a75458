package app.profiles

import com.miraren.chat.model.json.ChatConversation

/**
 * Outcome of a chat-list request (deleting chats, fetching the changed conversations) as the
 * inbox chat list (ChatFragment) reads it: the conversations on success, the exception on
 * failure.
 */
sealed class Results {
    class Success(val data: List<ChatConversation>?) : Results()
    class Failure(val exception: Exception) : Results()
}
