/*
 * Runs a new-message tab that acts as soon as it becomes visible. For an unregistered session it
 * inserts a login row into its feed list. For a registered one it either opens the send-message
 * screen, after clearing stored photo uploads, or resumes pending uploads in
 * UploadImageInfoProgress. onActivityCreated and setUserVisibleHint make the same decision.
 * setUserVisibleHint acts only once onCreateView has set host, and onActivityCreated covers the
 * case where the tab was already visible before that.
 */
package app.feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AlertDialogHelper
import app.feed2.FeedComposer
import app.layout.CustomItemAnimator
import app.model.TypedItem
import app.network.VolleyManager
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedProfileViewModel
import com.miraren.AppDatabase
import com.miraren.CTNavigation
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.auth.CallbackAdapter
import com.miraren.imgpicker.UploadImageInfoProgress
import com.miraren.model.json.Feed
import com.google.gson.Gson

class NewMessageFragment : Fragment() {
    /**
     * Set in onCreateView; used as the context for intents, dialogs and navigation.
     */
    @JvmField
    var host: FragmentActivity? =null
    @JvmField var recyclerView: RecyclerView? = null
    var feedsViewModel: FeedProfileViewModel? = null
    var visibleToUser = false

    /**
     * Inserts a type-6 row carrying the login message at index 0, unless the first row is already
     * type 6, so repeated calls keep a single row. Only the row type is compared, not its text.
     */
    fun showLoginPrompt() {
        if (recyclerView?.getAdapter() != null) {
            val feedsAdapter: MessageFeedAdapter =
                recyclerView?.getAdapter() as MessageFeedAdapter
            val feedData: FeedComposer = feedsAdapter.feedData
            var alert: TypedItem? = null
            if (feedData.rows.size > 0 && feedData.rows[0].type == 6
            ) {
                alert = feedData.rows[0]
            }
            if (alert == null) {
                alert = TypedItem(
                    6,
                    "Please Login to Send New Message"
                )
                (recyclerView?.getAdapter() as MessageFeedAdapter).insertFeedItemAt(
                   alert,0
                )
            }
        }
    }

    fun launchUploadProgress(resend: Boolean) {
        // All pending images are read with the argument -1, then serialised to a JSON string
        // extra. The resend flag comes from the caller, and host!! requires that onCreateView has
        // run.
        val listImage = AppDatabase.getInstance().getAllImagestoUpload(-1)
        val uploadProgressIntent = Intent(host, UploadImageInfoProgress::class.java)
        uploadProgressIntent.putExtra("listImageInfo", Gson().toJson(listImage))
        uploadProgressIntent.putExtra("AlbumTitle", "Test")
        uploadProgressIntent.putExtra("retry", true)
        uploadProgressIntent.putExtra("resend", resend)
        host!!.startActivity(uploadProgressIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment's own store.
        feedsViewModel = ViewModelProvider(viewModelStore, CacheViewModelFactory())
            .get(
                FeedProfileViewModel::class.java
            )
         // Capturing host here lets setUserVisibleHint tell whether the view has been created yet.
         host = activity
        val v = inflater.inflate(R.layout.fragment_feeds, container, false)
        val progressLayout = v.findViewById<LinearLayout>(R.id.layout_progress)
        val progressBar = v.findViewById<ProgressBar>(R.id.progressBar)
        progressLayout.setVisibility(View.GONE)
        recyclerView = v.findViewById<RecyclerView>(R.id.recycler_msgs)
        val mLayoutManager: LinearLayoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(mLayoutManager)
        recyclerView?.setItemAnimator(CustomItemAnimator())
        // The adapter starts with an empty list; rows are added only by showLoginPrompt.
        val feedData: ArrayList<Feed> = ArrayList()
        val msgAdapter = MessageFeedAdapter(activity, feedData, false)
        msgAdapter.dataListener = CallbackAdapter(this)
        recyclerView?.setAdapter(msgAdapter)
        recyclerView?.setHasFixedSize(false)
        return v
    }

    /**
     * For an unregistered session, shows a dialog whose confirm button opens the login stepper
     * with an extra naming SendMessageActivity; dismiss and cancel do nothing. A registered
     * session goes straight to the send-message screen.
     */
    fun openNewMessage() {
        if (!VVPollApp.instance.getSessionPrefs().isRegistered) {
            val alertDlg: AlertDialogHelper
            alertDlg = AlertDialogHelper(host)
            try {
                alertDlg.listener = object : AlertDialogHelper.DialogListener {
                    override fun onConfirm() {
                        val extras = Bundle()
                        extras.putString("RedirectedActivity", "SendMessageActivity")
                        CTNavigation.openLoginStepper(
                            1,
                            host,
                            extras,
                            "NewMessageFragment"
                        )
                    }

                    override fun onDismiss() {}
                    override fun onCancelClicked() {}
                }
            } catch (e: ClassCastException) {
            }
            alertDlg.showAlert("New Message", "Please Login to Send New Message", "Login", "Cancel",true, false)
        } else {
            CTNavigation.openSendMessage(host, null, "NewMessageFragment")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (visibleToUser) {
            if (!VVPollApp.instance
                    .getSessionPrefs()
                    .isRegistered
            ) showLoginPrompt() else {
                // With a count of 0, stored uploads are deleted before the message screen opens.
                // With a positive count, the progress screen opens, with resend true only when the
                // "w" queue is empty. For example, 3 pending uploads and a busy queue open it with
                // resend false. A negative count does nothing.
                var uploadCount: Int
                uploadCount = AppDatabase
                    .getInstance()
                    .getPendingPhotoUploadCount()
                if (uploadCount == 0) {
                    AppDatabase.getInstance().deletePhotoUploads()
                    openNewMessage()
                } else if (uploadCount > 0) {
                  if (VolleyManager.getInstance().isQueueEmpty("w")) {
                        launchUploadProgress(true)
                    } else {
                        launchUploadProgress(false)
                    }
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        // Skipped while host is null, that is before onCreateView. onActivityCreated then makes
        // the same decision once the view exists.
        if (isVisibleToUser && host != null) { //user is inside this frame
            if (!VVPollApp.instance
                    .getSessionPrefs()
                    .isRegistered
            ) showLoginPrompt() else {
                var uploadCount = 0
                uploadCount = AppDatabase
                    .getInstance()
                    .getPendingPhotoUploadCount()
                if (uploadCount == 0) {
                    AppDatabase.getInstance().deletePhotoUploads()
                    openNewMessage()
                } else if (uploadCount > 0) {
                    if (VolleyManager
                            .getInstance()
                            .isQueueEmpty("w")
                    ) launchUploadProgress(true) else launchUploadProgress(false)
                }
            }
        }
    }
}
