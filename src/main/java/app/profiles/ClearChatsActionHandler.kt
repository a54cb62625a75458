package app.profiles

import android.widget.Toast
import com.miraren.AppUtils
import com.miraren.chat.ChatMessagesActivity

/**
 * The conversation's "Clear Chats" result (DeleteChatsCallback; the repository's delete result): the
 * progress goes, the messages are read again (the cleared ones are marked deleted) and the chat list
 * is told its row was cleared. A failure shows its message.
 */
class ClearChatsActionHandler(private val activity: ChatMessagesActivity) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result is Results.Success) {
            activity.dismissProgressDialog()
            activity.fetchMessages()
            activity.updateChatItemWithUser(true)
        } else if (result is Results.Failure) {
            activity.dismissProgressDialog()
            AppUtils.showToast(activity, result.exception.message, Toast.LENGTH_SHORT)
        }
    }
}
