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
                activity.flagEnabled = isAccepted

                activity.invalidateOptionsMenu()

                val adapter = activity.binding.itemList
                        .adapter as ChatAdapter

                adapter.flagEnabled = isAccepted

                if (adapter.itemCount > 0) {
                        adapter.refreshItem(
                                adapter.itemCount - 1
                        )
                }
        }
}
