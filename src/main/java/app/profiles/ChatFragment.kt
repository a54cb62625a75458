/*
 * Shows the signed-in member's chat list in a RecyclerView, lets the user multi-select chats for
 * deletion through a contextual action mode, and reacts to chat-item update broadcasts.
 * onCreateView inflates the binding, creates ChatsViewModel and registers the receiver;
 * onViewCreated builds the adapter, wires observers and calls populateChats, which loads chats on
 * the IO executor and starts watching message updates. Selection lives in
 * chatsViewModel.selectedChats: a non-empty list starts the action mode and an empty one ends it.
 * A confirmed delete shows a loading dialog and launches deleteChatsWithProfiles, and a filterData
 * result dismisses that dialog and reloads the list.
 */
package app.profiles

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AbstractCandidateBinding
import app.chat.view.ChatsAdapter
import app.viewmodel.ChatsViewModel
import app.dialog.AlertDialogHelper
import app.dialog.LoadingDialogFragment
import app.feed.AppExecutors
import viewmodelfactory.GenericViewModelFactory
import app.inbox.ChatRepository
import app.layout.CustomItemAnimator
import app.viewmodel.InboxDataViewModel
import app.viewmodel.deleteChatsWithProfiles
import com.miraren.AppConstants
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.chat.model.json.ChatConversation
import com.miraren.chat.model.json.ChatMessage
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.launch

class ChatFragment : Fragment() {
    /**
     * Created in onCreateView, so any use before that throws for an uninitialised lateinit; it
     * holds the selection list and the chat live data that every loading path goes through.
     */
    lateinit var chatsViewModel: ChatsViewModel
    lateinit var binding: AbstractCandidateBinding
    lateinit var adapter: ChatsAdapter
    /**
     * Non-null only while the contextual bar is shown; the selectedChats observer sets it and
     * onDestroyActionMode resets it to null.
     */
    @JvmField var actionMode: ActionMode? = null
    /**
     * Updated by setUserVisibleHint; onResume only reloads chats when this is true.
     */
    private var visibleToUser = false
    /**
     * Built once on first use and reused; the filterData and settingsData observers dismiss it.
     */
    var progressDialog: LoadingDialogFragment? = null

    private var pendingProfileId: Long = 0  // Kotlin Long initialized to 0

    val repository = ChatRepository()
    private val viewModel: InboxDataViewModel by viewModels { GenericViewModelFactory { InboxDataViewModel(repository) } }
    /**
     * When false, onDestroyActionMode keeps selectedChats as is; it is set false just before a
     * confirmed delete finishes the mode and is reset to true after every destroy.
     */
    private var shouldClearSelection = true

    @JvmField val actionModeCallback: ActionMode.Callback =
        object : ActionMode.Callback {
            override fun onCreateActionMode(
                mode: ActionMode,
                menu: Menu
            ): Boolean {
                mode.menuInflater.inflate(
                    R.menu.chat_contextual_menu,
                    menu
                )
                return true
            }

            override fun onPrepareActionMode(
                mode: ActionMode,
                menu: Menu
            ): Boolean {
                // The menu is never changed after creation, so this reports that nothing was
                // updated.
                return false
            }

            override fun onActionItemClicked(
                mode: ActionMode, item: MenuItem
            ): Boolean {
                // Only the delete item is consumed; any other item returns false.
                if (item.itemId == R.id.delete) {
                    deleteSelectedChats(mode)
                    return true
                }
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                // Posting an empty list deselects every chat and reaches the selectedChats
                // observer.
                if (shouldClearSelection) {
                    chatsViewModel.selectedChats.value = ArrayList()
                }
                shouldClearSelection = true
                // Cleared so the next non-empty selection starts a fresh action mode.
                actionMode = null
            }
        }

    fun showProgressDialog() {
        try {
            // The dialog and its "message" argument are created once and reused on later calls.
            if (progressDialog == null) {
                val bundle = Bundle()
                bundle.putString("message", "Loading.Please wait...")
                progressDialog = LoadingDialogFragment()
                progressDialog?.arguments = bundle
            }
            // When the fragment is detached fragmentManager is null and no dialog is shown.
            fragmentManager?.let {
                progressDialog?.show(it, "deleteChatsWithUser")
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("showProgressDialog error:", e, true)
        }
    }

    fun deleteChats(
        conversionsList: List<ChatConversation>
    ) {
        try {
            showProgressDialog()
            // Both lists are matched by index, e.g. conversations with profileIDs 5 and 9 give [5,
            // 9] and [true, true].
            val profileIdList = conversionsList.map { it.profileID }
            val setProfilesAsDeleted =
                conversionsList.map { true }

            val inboxViewModel = viewModel
            // Runs in the view model's scope, so the call keeps going past this method; the
            // filterData and settingsData observers are where this fragment dismisses the dialog.
            inboxViewModel.viewModelScope.launch {
                inboxViewModel.deleteChatsWithProfiles(profileIdList, setProfilesAsDeleted, "CONVERSION")
            }

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment deleteChats error:", e, true)
        }
    }

    fun refreshChatList() {
        val chatLiveData = chatsViewModel.getChatLiveData()
        // Loading runs off the main thread; results come back through the chatsData LiveData
        // attached in onViewCreated.
        AppExecutors.getInstance().ioExecutor.execute { chatLiveData.loadChats() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stays null if inflation throws, and returning null leaves the fragment without a view,
        // so onViewCreated is not called.
        var view: View? = null
        try {
            binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_chats, viewGroup, false)
            chatsViewModel = ViewModelProvider(this, GenericViewModelFactory { ChatsViewModel() }).get(
                ChatsViewModel::class.java
            )
            // Registered per view here and unregistered in onDestroyView, so the receiver's
            // lifetime follows the view.
            registerReceiver()
            view = binding.root
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment onCreateView error :", e, true)
        }
        return view
    }


    override fun onDestroyView() {
        try {
            super.onDestroyView()
            unregisterReceiver()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment onDestroyView error :", e, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The first load happens in onViewCreated; this reloads only when the page is marked
        // visible.
        if (visibleToUser) {
            populateChats()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            initViews()
            // Success dismisses the dialog, refreshes cleared chats and reloads the list; Failure
            // dismisses it and toasts the exception message.
            viewModel.filterData.observe(viewLifecycleOwner, ObserverWrapper{
                if (it is Results.Success) {
                    fragmentManager?.let {
                        progressDialog?.dismiss()
                    }
                    chatsViewModel.refreshClearedChats()
                    refreshChatList()
                } else if (it is Results.Failure) {
                    fragmentManager?.let {
                        progressDialog?.dismiss()
                    }
                    AppUtils.showToast(activity, it.exception.message, Toast.LENGTH_SHORT)
                }
            })

            // Only failures are handled for settings results.
            viewModel.settingsData.observe(viewLifecycleOwner, ObserverWrapper { it ->
                if (it is Results.Failure) {
                    fragmentManager?.let {
                        progressDialog?.dismiss()
                    }
                    AppUtils.showToast(activity, it.exception.message, Toast.LENGTH_SHORT)
                }
            })
            val chatLiveData = chatsViewModel.getChatLiveData()
            // A fresh LiveData is attached as the chat live data's output sink; each list it emits
            // is handed to the adapter.
            val chatsData = MutableLiveData<Any>()
            chatLiveData.chatsData = chatsData
            chatsData.observe(viewLifecycleOwner, ObserverWrapper { obj ->
                val profileIDs = obj as ArrayList<*>
                adapter.reloadChats(profileIDs)
            })
            chatsViewModel.selectedChats
                .observe(viewLifecycleOwner, ObserverWrapper {
                    val selectedItems: ArrayList<*> = it as ArrayList<*>
                    if (selectedItems.isNotEmpty()) {
                        // isAdded keeps the action mode from starting on a detached fragment, and
                        // the null check avoids starting a second mode.
                        if (isAdded && actionMode == null) {
                            actionMode = activity?.startActionMode(actionModeCallback)
                        }
                    } else {
                        if (actionMode != null) {
                            actionMode!!.finish()
                            actionMode = null
                        }
                    }
               })
            // Any emission forces the whole list to redraw.
            chatsViewModel.updateAsvDataSetLiveData.observe(
                viewLifecycleOwner, ObserverWrapper{
                    adapter.notifyDataSetChanged()
                }
            )
            populateChats()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment onViewCreated error :", e, true)
        }
    }

    private fun registerReceiver() {
        try {
            val actionFilter = IntentFilter()
            actionFilter.addAction(AppConstants.ACTION_UPDATE_CHAT_ITEM)
            // From API 33 a dynamic receiver must state whether it is exported; NOT_EXPORTED means
            // other apps' broadcasts are not delivered.
            if (Build.VERSION.SDK_INT >= 33) {
                activity?.registerReceiver(
                    mHandleActionReceiver,
                    actionFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity?.registerReceiver(
                    mHandleActionReceiver,
                    actionFilter
                )
            }
        } catch (e: IllegalArgumentException) {
            // IllegalArgumentException is logged through AppUtils; anything else goes to the error
            // report.
            AppUtils.logThrowable(activity, e)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment registerReceiver error:", e, true)
        }
    }

    private fun unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, and
            // requireActivity throws when detached; both are caught below.
            requireActivity().unregisterReceiver(mHandleActionReceiver)
        } catch (e: IllegalArgumentException) {
            AppUtils.logThrowable(activity, e)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment unregisterReceiver error:", e, true)
        }
    }

    private val mHandleActionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action != null) {
                    if (AppConstants.ACTION_UPDATE_CHAT_ITEM == intent.action) {
                        // A missing ProfileID extra reads as 0 and is ignored; otherwise the
                        // lookup runs on the IO executor with ClearChats defaulting to false.
                        val profileID: Long = intent.getLongExtra("ProfileID", 0)
                        if (profileID != 0L) {
                            val clearChats: Boolean = intent.getBooleanExtra("ClearChats", false)
                            AppExecutors.getInstance().ioExecutor.execute(
                                ProfileLookupTask(this@ChatFragment,profileID, clearChats)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("ChatFragment mHandleActionReceiver error:", e, true)
            }
        }
    }

    private fun deleteSelectedChats(
        mode: ActionMode
    ) {
        // Nothing happens when there is no selection; the count is taken now for the dialog text.
        val chats = chatsViewModel.selectedChats.value ?: return
        val selectionCount = chats.size
        AlertDialogHelper(view?.context).apply{
            cancelable = true
            val dialogListener = object : AlertDialogHelper.DialogListener {
                override fun onConfirm() {
                    // Set before mode.finish() so onDestroyActionMode leaves the selection list
                    // untouched.
                    shouldClearSelection = false
                    try {
                        // The selection is read again at confirm time rather than reusing the
                        // earlier snapshot.
                        val chatsToDelete = chatsViewModel.selectedChats.value
                        if (chatsToDelete != null) {
                            deleteChats(chatsToDelete)
                        }
                    } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "ChatFragment deleteSelectedChats error:",
                                e,
                                true
                            )
                    }
                    // The action mode ends even if the deletion call throws.
                    mode.finish()
                }

                override fun onDismiss() {
                }

                override fun onCancelClicked() {
                }
            }
            // a failing listener assignment is ignored and the dialog is shown anyway
            try {
                listener = dialogListener
            } catch (e: ClassCastException) {
            }
            // The count picks the wording, e.g. 1 gives "Delete this chat?" and 3 gives "Delete 3
            // chats?".
            showAlert(
                    if ( selectionCount == 1) "Delete this chat?" else "Delete $selectionCount chats?",
                    if (selectionCount == 1) "Are you sure you want to delete this chat?" else "Are you sure you want to delete $selectionCount chats?",
                    "Ok","Cancel",true ,false
            )
        }
    }

    fun observeNewMessages() {
        val chatLiveData = chatsViewModel.getChatLiveData()
        // Each call attaches a new LiveData; Success carries ChatConversation updates and Failure
        // is toasted.
        val chatModificationUpdate = MutableLiveData<Any>()
        chatLiveData.chatModificationUpdate = chatModificationUpdate
        chatModificationUpdate.observe(viewLifecycleOwner,
            ObserverWrapper {
                if (it is Results.Success) {
                    if (!it.data.isNullOrEmpty()) {
                        // For each update the adapter items are scanned for the first one with the
                        // same profileID, whose unread, last_updated and blocked values are copied
                        // in before the scan stops.
                        for (chatConversation in it.data) {
                            val iterator = adapter.iterator()
                            while (iterator.hasNext()) {
                                val asvData = iterator.next() as ChatsAdapter.ASVData
                                val profile = asvData.getProfile(asvData.position)
                                if (profile != null && profile.profileID == chatConversation.profileID) {
                                    // A matched item must already have currentCT set, or the !!
                                    // throws.
                                    asvData.currentCT!!.unread =
                                        chatConversation.unread
                                    asvData.currentCT!!.last_updated =
                                        chatConversation.last_updated
                                    asvData.currentCT!!.blocked = chatConversation.blocked
                                    break
                                }
                            }
                        }
                    }
                } else if (it is Results.Failure) {
                    AppUtils.showToast(context, it.exception.message, Toast.LENGTH_SHORT)
                }
            }
        )

        val status = ChatMessage.STATUS_DELIVERED
        // This local named repository is the chat live data, not the ChatRepository field;
        // fetching runs on the IO executor with the delivered status.
        val repository = chatsViewModel.getChatLiveData()
        try {
            AppExecutors.getInstance().ioExecutor.execute {
                repository.fetchNewMessageAndStatusUpdates(status)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatConversationRepository getNewMessageAndStatusUpdates error:", e, true)
        }
    }

    fun initViews() {
        try {
            // The list starts visible and the sign-in card hidden; populateChats swaps them when
            // no member is logged in.
            binding.recyclerView.visibility = View.VISIBLE
            binding.cardView.visibility = View.GONE
            binding.cardView.setOnClickListener(CandidateSearchClickListener(this))
            // The adapter needs viewLifecycleOwner, so this must run from onViewCreated or later.
            adapter = ChatsAdapter( chatsViewModel, viewLifecycleOwner)
            binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            binding.recyclerView.itemAnimator = CustomItemAnimator()
            binding.recyclerView.setHasFixedSize(false)
            binding.recyclerView.adapter = adapter
            binding.emptyView.text = CTLangManager.getInstance().translate("Open Age Wise List To Chat")
            AppUtils.applyAppFont( binding.emptyView)
            adapter.host = FragmentHolder(this)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment initViews error :", e, true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        // This hint can arrive before the view exists; the view check keeps logging and loading
        // until after creation.
        if (view != null && isVisibleToUser) {
            try {
                val mapUserAction: MutableMap<String, String> = HashMap()
                mapUserAction["screen"] = "chat"
                ActivityLogger.logUserActivity("ct_chat_open", mapUserAction, true, true)
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("logOpenChatEvent error:", e, true)
            }
            populateChats()
        }
    }

    fun populateChats() {
        try {
            // With no member logged in the sign-in card replaces the list and nothing is loaded.
            if (!AppUtils.isMemberLoggedIn()) {
                binding.recyclerView.visibility = View.GONE
                binding.cardView.visibility = View.VISIBLE
                return
            }
            refreshChatList()
            observeNewMessages()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatFragment populateChats error :", e, true)
        }
    }
}
