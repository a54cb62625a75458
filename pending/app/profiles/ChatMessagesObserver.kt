package app.profiles

import androidx.lifecycle.Observer
import app.chat.ChatAnswerTask
import app.feed.AppExecutors
import com.miraren.chat.ChatMessagesActivity

class ChatMessagesObserver(private val activity: ChatMessagesActivity) : Observer<Any> {
    override fun onChanged(o: Any) {
        // The emitted list goes both to the activity and to ChatAnswerTask, run on the IO executor
        // for this chatId. The !! throws if no chat message LiveData exists.
        val chatMessageList: ArrayList<*> = o as ArrayList<*>
        activity.updateMessageList()
        activity.messages = chatMessageList
        val messagesViewModel = activity.messagesViewModel
        AppExecutors.getInstance().ioExecutor.execute(
            ChatAnswerTask(
                chatMessageList,
                activity.chatId, messagesViewModel.getChatMessageLiveData()!!))
    }
}
