/*
 * Pushes a blocked flag into the chat screen by storing it on the activity, rebuilding the options
 * menu and copying it to the chat adapter.
 */
package app.profiles

import app.chat.view.ChatAdapter
import com.miraren.chat.ChatMessagesActivity

class ChatFlagHandler (
        private val activity: ChatMessagesActivity
) : (Boolean) -> Unit {

        override fun invoke(blocked: Boolean) {
                activity.isBlocked = blocked

                activity.invalidateOptionsMenu()

                val adapter = activity.binding.messagesRecyclerView
                        .adapter as ChatAdapter

                adapter.isBlocked = blocked

                // Only the last row is redrawn, and an empty list is skipped so no index of -1 is
                // requested.
                if (adapter.itemCount > 0) {
                        adapter.notifyItemChanged(
                                adapter.itemCount - 1
                        )
                }
        }
}
