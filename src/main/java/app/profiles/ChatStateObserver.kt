package app.profiles

import android.view.View
import androidx.lifecycle.Observer
import app.chat.view.ChatAdapter
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatMessage

/**
 * Drives the chat screen from a connection flag: true shows rootLayout and marks messages
 * delivered, false shows the list and marks them seen.
 */
class ChatStateObserver (
    private val activity: ChatMessagesActivity
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        val isConnected = value

        // While the activity has no message list, every change is ignored, including isConnected
        // and the status update.
        if (activity.messages == null) return

        if (isConnected) {
            activity.isConnected = true

            activity.messagesViewModel.updateStatus(
                activity.profileId,
                ChatMessage.STATUS_DELIVERED
            )

            val loadingBar = activity.binding.loadingBar
            loadingBar.visibility = View.GONE

            activity.binding.contentLayout.visibility = View.GONE

            activity.binding.itemList.visibility = View.GONE
            activity.binding.backIcon.visibility = View.GONE
            activity.binding.rootLayout.visibility = View.VISIBLE

            // Scroll target defaults to the list size (30 messages gives 30); a positive unread
            // count replaces it, so 5 unread gives 5.
            var startPosition = activity.messages?.size ?: 0
            val unread = activity.unreadCount
            if (unread != null && unread > 0) {
                startPosition = unread
            }

            activity.scrollToPosition(startPosition)

        } else {

            activity.isConnected = false
            activity.updateLoadingState(false)

            activity.messagesViewModel.updateStatus(
                activity.profileId,
                ChatMessage.STATUS_SEEN
            )

            val loadingBar = activity.binding.loadingBar
            loadingBar.visibility = View.GONE

            activity.binding.contentLayout.visibility = View.VISIBLE

            activity.binding.itemList.visibility = View.VISIBLE
            activity.binding.backIcon.visibility = View.VISIBLE

            activity.binding.rootLayout.visibility = View.GONE

            val adapter = activity.binding.itemList.adapter
            if (adapter is ChatAdapter) {
                adapter.setMessages(activity.messages)
                // The flag is set before applyPendingScroll runs, so that call always sees it set.
                ChatMessagesActivity.pendingScroll = true
                activity.applyPendingScroll()
            }
        }
    }
}
