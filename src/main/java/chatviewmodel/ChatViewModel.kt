package chatviewmodel

import androidx.lifecycle.ViewModel
import app.chat.ChatIdTask
import app.chat.ChatLiveData
import app.chat.ProfileFeedLiveData
import app.chat.SaveAndSendMessageRunnable
import app.chat.SessionTokenTask
import app.feed.AppExecutors
import app.model.ProfileRepository
import com.miraren.chat.model.json.ChatDeliveryStatus
import com.miraren.chat.model.json.ChatMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The conversation screen's view model: its LiveData holders and the chat work the screen starts
 * (send, status reports, blocked flag), each run on the io executor.
 */
class ChatViewModel : ViewModel() {
    val chatLiveData = ChatLiveData()
    val profileFeedLiveData = ProfileFeedLiveData()

    /**
     * Reports the messages from profileId as delivered or seen (status is a ChatMessage STATUS_*
     * code) and fetches the updates waiting on the server.
     */
    fun updateMessageStatus(profileId: Long, status: String) {
        AppExecutors.getInstance().ioExecutor.execute(SessionTokenTask(status, profileId, chatLiveData))
    }

    /**
     * Stores the typed text as an outgoing message and sends it; the result reaches
     * chatLiveData.sendResult. The local id is replaced by the server's once it is sent.
     */
    fun sendMessage(profileId: Long, message: String) {
        val chatMessage = ChatMessage()
        chatMessage.MessageID = -System.currentTimeMillis()
        chatMessage.FromProfileID = ProfileRepository.getInstance().getProfileId()
        chatMessage.ToProfileID = profileId
        chatMessage.MessageText = message
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("GMT")
        chatMessage.MessageTime = format.format(Date())
        chatMessage.DeliveryStatus = ChatDeliveryStatus.IDLE.ordinal
        AppExecutors.getInstance().ioExecutor.execute(SaveAndSendMessageRunnable(chatMessage, chatLiveData))
    }

    /**
     * Reads whether the chat with profileId is blocked; the flag reaches chatLiveData.blockStatus.
     */
    fun loadChatDetails(profileId: Long) {
        AppExecutors.getInstance().ioExecutor.execute(ChatIdTask(profileId, chatLiveData))
    }
}
