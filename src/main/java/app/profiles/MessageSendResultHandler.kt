/*
 * Applies the outcome of sending a chat message to the open chat list. Both outcomes use
 * activity.pendingCount as the list position, so it must point at the message being sent when the
 * result arrives.
 */
package app.profiles

import app.chat.view.ChatAdapter
import app.data.Resource
import app.data.Status
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatDeliveryStatus
import com.miraren.chat.model.json.ChatMessage

class MessageSendResultHandler (
        private val activity: ChatMessagesActivity
) : (Resource<Any?>) -> Unit {

        /**
         * Success inserts the returned message at activity.pendingCount; error marks the message at
         * that index as failed. Any other status is ignored.
         */
        override fun invoke(resource: Resource<Any?>) {

                val status = resource.status
                val data   = resource.data

                if (status == Status.SUCCESS) {

                        // A success whose data is not a ChatMessage, or a list without a
                        // ChatAdapter, leaves the list unchanged.
                        if (data is ChatMessage) {
                            val adapter = activity.binding.messagesRecyclerView
                                    .adapter as? ChatAdapter ?: return

                            adapter.addMessage(
                                    data,
                                    activity.pendingCount
                            )
                        }

                } else if (status == Status.ERROR) {

                        val adapter = activity.binding.messagesRecyclerView
                                .adapter as? ChatAdapter ?: return

                        // The scroll happens before the range check, so it runs even when no row
                        // gets marked failed.
                        ChatMessagesActivity.pendingScroll = true
                        activity.scrollToLastMessage()

                        val index   = activity.pendingCount
                        val message = resource.message

                        val messages = adapter.messages
                        // The index must be below the list size: with 5 messages, pendingCount 4
                        // is marked failed and pendingCount 5 changes nothing.
                        if (messages != null &&
                                messages.size - 1 >= index) {

                                // The enum's ordinal is stored, so reordering ChatDeliveryStatus
                                // changes the value written here.
                                messages[index].DeliveryStatus = (
                                        ChatDeliveryStatus.FAILED.ordinal
                                )

                                // The InternetDown marker is replaced with readable text. Any
                                // other message, including null, is stored as it is.
                                if ("InternetDown" == message) {
                                        messages[index].errorMessage = (
                                                "No Internet Connection"
                                        )
                                } else {
                                        messages[index].errorMessage = (
                                                message
                                        )
                                }

                                adapter.notifyItemChanged(index)
                        }
                }
        }
}
