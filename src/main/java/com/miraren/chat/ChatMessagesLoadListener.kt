/*
 * On dialog confirmation, this leaves compact mode and sets the conversation status to seen. It
 * then starts a background mark-read task whose result is observed on the activity, and reveals
 * the chat views with the already-loaded messages. Cancel and dismiss do nothing.
 */
package com.miraren.chat

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.miraren.chat.model.json.ChatMessage
import com.miraren.preference.ManageSpaceCallback
import app.chat.view.ChatAdapter
import app.chat.MarkReadTask
import app.dialog.AlertDialogHelper
import app.feed.AppExecutors

class ChatMessagesLoadListener(val activity: ChatMessagesActivity) : AlertDialogHelper.DialogListener {
    override fun onConfirm() {
        activity.apply {
            // If messages is null nothing runs, so the progress bar stays visible and the input
            // stays in its current state.
            messages?.let { resultMessages ->
                isCompactMode = false
                messagesViewModel.updateMessageStatus(profileId, ChatMessage.STATUS_SEEN)

                if (resultMessages.size > 0) {
                    //mark messages as seen, starting from the first loaded one
                    val minId = resultMessages[0].MessageID
                    val repository = messagesViewModel.chatLiveData
                    // A new MutableLiveData is assigned before the task is queued, so the observer
                    // below is attached to the instance created here.
                    repository.markSeenLiveData = MutableLiveData()
                    AppExecutors.getInstance().ioExecutor.execute(MarkReadTask(minId, repository))
                    // The observer is bound to the activity's lifecycle, and each emitted value is
                    // passed to ManageSpaceCallback.
                    repository.markSeenLiveData?.observe(
                        activity,
                        { ManageSpaceCallback(activity, 1).invoke(it) }
                    )
                }

                binding.apply {
                    progressBar.visibility = View.GONE
                    inputLayout.visibility = View.VISIBLE
                    messagesRecyclerView.visibility = View.VISIBLE
                    sendButton.visibility = View.VISIBLE
                    newMessagesLayout.visibility = View.GONE

                    // Views are shown either way, but the messages are set and the scroll is
                    // requested only when the adapter is a ChatAdapter.
                    if (messagesRecyclerView.adapter is ChatAdapter) {
                        (messagesRecyclerView.adapter as ChatAdapter).setMessages(resultMessages)
                        // The static pendingScroll flag is set before scrollToLastMessage is
                        // called.
                        ChatMessagesActivity.pendingScroll = true
                        scrollToLastMessage()
                    }
                }
            }
        }
    }

    override fun onCancelClicked() {
        //ignore
    }

    override fun onDismiss() {
        //ignore
    }
}
