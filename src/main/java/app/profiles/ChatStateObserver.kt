/*
 * Switches the chat screen between two layouts whenever the observed Boolean changes. True hides
 * the input, message list and send button, shows the new-messages panel and marks the profile's
 * messages delivered. False restores the full chat, marks the messages seen, reloads the adapter
 * and scrolls to the end. Nothing happens until the activity has a message list.
 */
package app.profiles

import android.view.View
import androidx.lifecycle.Observer
import app.chat.view.ChatAdapter
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatMessage

class ChatStateObserver (
    private val activity: ChatMessagesActivity
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        val isConnected = value

        // With no message list yet, neither branch runs, so the progress bar and every view keep
        // their current visibility.
        if (activity.messages == null) return

        if (isConnected) {
            activity.isCompactMode = true

            activity.messagesViewModel.updateMessageStatus(
                activity.profileId,
                ChatMessage.STATUS_DELIVERED
            )

            val loadingBar = activity.binding.progressBar
            loadingBar.visibility = View.GONE

            activity.binding.inputLayout.visibility = View.GONE

            activity.binding.messagesRecyclerView.visibility = View.GONE
            activity.binding.sendButton.visibility = View.GONE
            activity.binding.newMessagesLayout.visibility = View.VISIBLE

            // The count text gets the unread count when it is positive, otherwise the total
            // message count: 10 messages with 3 unread gives 3, and 10 messages with none unread
            // gives 10.
            var startPosition = activity.messages?.size ?: 0
            val unread = activity.unreadCount
            if (unread != null && unread > 0) {
                startPosition = unread
            }

            activity.updateReadCountText(startPosition)

        } else {

            activity.isCompactMode = false
            activity.updateChatItemWithUser(false)

            activity.messagesViewModel.updateMessageStatus(
                activity.profileId,
                ChatMessage.STATUS_SEEN
            )

            val loadingBar = activity.binding.progressBar
            loadingBar.visibility = View.GONE

            activity.binding.inputLayout.visibility = View.VISIBLE

            activity.binding.messagesRecyclerView.visibility = View.VISIBLE
            activity.binding.sendButton.visibility = View.VISIBLE

            activity.binding.newMessagesLayout.visibility = View.GONE

            val adapter = activity.binding.messagesRecyclerView.adapter
            // Refill and scroll are skipped when the list has no ChatAdapter. pendingScroll is a
            // shared companion flag and is set before the scroll is requested.
            if (adapter is ChatAdapter) {
                adapter.setMessages(activity.messages)
                ChatMessagesActivity.pendingScroll = true
                activity.scrollToLastMessage()
            }
        }
    }
}
