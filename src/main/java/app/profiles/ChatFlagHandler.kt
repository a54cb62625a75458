package app.profiles

import app.chat.view.ChatAdapter
import com.miraren.chat.ChatMessagesActivity

class ChatFlagHandler (
        private val activity: ChatMessagesActivity
) : (Boolean) -> Unit {

        /**
         * The menu and adapter both take the flag; only the last row is redrawn, and only when the
         * list is non-empty.
         */
        override fun invoke(isAccepted: Boolean) {
                activity.isBlocked = isAccepted

                activity.invalidateOptionsMenu()

                val adapter = activity.binding.messagesRecyclerView
                        .adapter as ChatAdapter

                adapter.isBlocked = isAccepted

                if (adapter.itemCount > 0) {
                        adapter.notifyItemChanged(
                                adapter.itemCount - 1
                        )
                }
        }
}
