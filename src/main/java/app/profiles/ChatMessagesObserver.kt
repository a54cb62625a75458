/*
 * Takes a chat message list from LiveData, dismisses the activity's progress dialog and stores the
 * list on it, then runs ChatAnswerTask on the IO executor with the list, the profileId and the
 * chat live data.
 */
package app.profiles

import androidx.lifecycle.Observer
import app.chat.ChatAnswerTask
import app.feed.AppExecutors
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatMessage

class ChatMessagesObserver(private val activity: ChatMessagesActivity) : Observer<Any> {
    override fun onChanged(o: Any) {
        val chatMessageList = o as ArrayList<ChatMessage>
        activity.dismissProgressDialog()
        activity.messages = chatMessageList
        val messagesViewModel = activity.messagesViewModel
        AppExecutors.getInstance().ioExecutor.execute(
            ChatAnswerTask(
                chatMessageList,
                activity.profileId, messagesViewModel.chatLiveData))
    }
}
