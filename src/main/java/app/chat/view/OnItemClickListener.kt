/*
 * Reacts to taps on one chat message row of ChatAdapter. onViewAction opens a link from the remark
 * text. onViewLongClick dispatches on the tapped view's id: retry and delete first rewrite the
 * message in the adapter and then queue work on the IO executor, the offline and blocked cases
 * open dialogs on the owning activity, and the status case toggles two views for failed messages.
 * The activity comes from owner.activity; when it is null, only the local adapter update happens.
 */
package app.chat.view

import android.view.View
import app.binding.ProfileCardBinding
import app.dialog.AlertDialogHelper
import app.feed.AppExecutors
import app.listener.OfflineDialogListener
import app.chat.DeleteChatMessageTask
import app.chat.SaveAndSendMessageRunnable
import com.miraren.ActivityLogger
import com.miraren.CTNavigation
import com.miraren.FeedActionListener
import com.miraren.R
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatDeliveryStatus
import com.miraren.translation.CTLangManager

/**
 * Handles taps on a chat message row; callbacks this row does not use are left
 * unimplemented (TODO).
 */
class OnItemClickListener(
    val owner: ChatAdapter,
    val viewHolder: ProfileCardBinding
) : FeedActionListener {

    override fun onViewAction(v: View?, actionId: Int, s: String?) {
        // Ignored when the view is null or is not this row's remarkText; s is the link handed to
        // the tab.
        if (v != null && v.id == viewHolder.remarkText.id) {
            try {
                CTNavigation.openChromeTab(v.context, s)
            } catch (e: Exception) {
                // A failure to open the tab is logged and the tap has no further effect.
                ActivityLogger.logErrorReport("ChatMessagesAdapter onClickLink error :", e, true)
            }
        }
    }

    override fun onListLoaded(nextStart: Int, list: ArrayList<*>?) {
        TODO("Not yet implemented")
    }

    override fun onEventRecorded(s: String?, s2: String?, s3: String?, s4: String?) {
        TODO("Not yet implemented")
    }

    override fun onResult(f: Int, data: Any?) {
        TODO("Not yet implemented")
    }

    override fun onFeedPosted(c: String?, id: String?, hashTags: String?, topHashTags: String?, pageNo: String?) {
        TODO("Not yet implemented")
    }

    override fun onViewLongClick(v: View, position: Int) {
        val remarkTime = viewHolder.dateText
        val horizontalLinearLayout = viewHolder.subtitleText

        // Any other view id falls through with nothing done.
        when (v.id) {
            R.id.btn_retry -> {
                // The status goes back to IDLE and the adapter receives the changed message before
                // the send is queued.
                val message = owner.getMessage(position).apply {
                    DeliveryStatus = ChatDeliveryStatus.IDLE.ordinal
                }
                owner.updateMessage(message, position)

                owner.activity?.run {
                    // pendingCount is stored first; a resend does not scroll the list.
                    pendingCount = position
                    ChatMessagesActivity.pendingScroll = false
                    messagesViewModel.run {
                        // The same message object stored in the adapter is handed to
                        // SaveAndSendMessageRunnable together with chatLiveData from
                        // messagesViewModel.
                        AppExecutors.getInstance().ioExecutor.execute(
                            SaveAndSendMessageRunnable(message, chatLiveData)
                        )
                    }
                }
            }

            R.id.user_offline_layout -> {
                owner.activity?.run {
                    val dialogHelper = AlertDialogHelper(this)
                    dialogHelper.showMenuItem = true
                    val dialogListener = OfflineDialogListener()
                    try {
                        dialogHelper.listener = dialogListener
                    } catch (e: ClassCastException) {
                    }
                    val manager = CTLangManager.getInstance()
                    val offlineMessage = try {
                        // The text comes from the language manager's code map under key 1195; a
                        // missing entry or any exception falls back to the built-in English
                        // sentence.
                        if (manager.getCodeMap()[1195] != null) {
                            manager.getCodeMap()[1195]
                        } else {
                            "The Receiver Might Be Offline Or May Have Older Version of Linkora that may not have Chat Feature in it Or Receiver May Not Be Active On Linkora Regularly"
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("CTLangManager getEngValueFromCode error:", e, true)
                        "The Receiver Might Be Offline Or May Have Older Version of Linkora that may not have Chat Feature in it Or Receiver May Not Be Active On Linkora Regularly"
                    }
                    dialogHelper.showAlert("", offlineMessage, "Ok", "Cancel", false, false)
                }
            }

            R.id.blocked_layout -> {
                owner.activity?.run {
                    blockedTitleName
                    showUnblockDialog()
                }
            }

            R.id.btn_delete_chat -> {
                // The message is marked deleted with UNKNOWN status locally first; the queued
                // delete task receives only its MessageID.
                val deletedObj = owner.getMessage(position).apply {
                    DeliveryStatus = ChatDeliveryStatus.UNKNOWN.ordinal
                    isDeleted = true
                }
                owner.updateMessage(deletedObj, position)

                owner.activity?.run {
                    messagesViewModel.run {
                        AppExecutors.getInstance().ioExecutor.execute(
                            DeleteChatMessageTask(deletedObj.MessageID)
                        )
                    }
                }
            }

            R.id.text_status -> {
                val msg = owner.getMessage(position)
                // Only messages whose status is FAILED react; all others return without changes.
                if (msg.DeliveryStatus != ChatDeliveryStatus.FAILED.ordinal) return

                // Each view flips on its own current state: VISIBLE becomes GONE, and GONE or
                // INVISIBLE becomes VISIBLE.
                if (remarkTime.visibility == View.VISIBLE) {
                    remarkTime.visibility = View.GONE
                } else {
                    remarkTime.visibility = View.VISIBLE
                }

                if (horizontalLinearLayout.visibility == View.VISIBLE) {
                    horizontalLinearLayout.visibility = View.GONE
                } else {
                    horizontalLinearLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onReqGetBasicFeedProfile(h1: Long, h2: Long, position: Int) {
        TODO("Not yet implemented")
    }
}
