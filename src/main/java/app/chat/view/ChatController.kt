/*
 * Acts as the FeedActionListener for ProfileListAdapter rows. onListLoaded hands a loaded result
 * back to the adapter as a change payload on the RecyclerView's thread. onViewLongClick opens a
 * conversation with the chosen profile. It shows a blocking progress dialog, installs a fresh
 * LiveData as the repository's messageData watched by ChatSendResultHandler, then queues
 * ConversationLoadTask on the IO executor.
 */
package app.chat.view

import android.app.ProgressDialog
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.chat.ConversationLoadTask
import app.chat.actions.ChatSendResultHandler
import app.feed.AppExecutors
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.FeedActionListener
import app.data.Resource
import com.miraren.translation.CTLangManager

class ChatController(val adapter: ProfileListAdapter) : FeedActionListener {

    override fun onViewAction(v: View?, actionId: Int, s: String?) {
        TODO("Not yet implemented")
    }

    override fun onListLoaded(startId: Int, dataLst: ArrayList<*>?) {
        // Posting runs the notify on the RecyclerView's message queue; when the adapter is
        // detached, recyclerView is null and the update is dropped. dataLst becomes the payload
        // read by the adapter's three-argument onBindViewHolder.
        adapter.recyclerView?.post {
            adapter.notifyItemChanged(startId, dataLst)
        }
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

    override fun onViewLongClick(v: View?, position: Int) {
        // The id is read before the listener check, so a null profileIds or an out-of-range
        // position throws even when no listener is set.
        val selectedProfileId: Long = adapter.profileIds!![position]
        val holder = adapter.listener ?: return
        val activity = holder.activity
        if (!activity.isFinishing) {
            val currentDialog = activity.progressDialog
            // A dialog that is still showing is kept; otherwise a new non-cancelable one replaces
            // the activity's progressDialog field.
            if (currentDialog == null || !currentDialog.isShowing) {
                val progressDialog = ProgressDialog(activity)
                activity.progressDialog = progressDialog
                progressDialog.setMessage(CTLangManager.getInstance().translate("Loading.Please wait..."))
                activity.progressDialog!!.setCancelable(false)
                activity.progressDialog!!.setCanceledOnTouchOutside(false)
                activity.progressDialog!!.show()
            }
        }

        val tokenData = MutableLiveData<Resource<Any>>()
        activity.chatProfilesViewModel.repository.messageData = tokenData
        // The new LiveData is stored on the repository and observed before the load task is
        // queued.
        tokenData.observe(activity, Observer(ChatSendResultHandler(activity, selectedProfileId)))

        val conversationRepository = activity.chatProfilesViewModel.repository
        try {
            AppExecutors.getInstance().ioExecutor.execute(
                ConversationLoadTask(selectedProfileId, activity.candidateProfileId, conversationRepository)
            )
        } catch (e: Exception) {
            // Only failures raised while submitting the task land here; exceptions inside
            // ConversationLoadTask happen on the executor thread.
            ActivityLogger.logErrorReport("ChatConversationRepository getChatToken error:", e, true)
        }
    }

    override fun onReqGetBasicFeedProfile(h1: Long, h2: Long, position: Int) {
        TODO("Not yet implemented")
    }
}
