/*
 * Shows one chat with another profile, named by profileId from the launching intent or saved
 * state, and ties its screen to two view models. onCreate registers a non-exported receiver for
 * incoming-message broadcasts and builds the toolbar, list and input. Once profileId is known, it
 * gives each ChatViewModel LiveData slot a fresh MutableLiveData with an observer that receives
 * this activity, then starts background loads. Menu actions (block, clear, mute, reload) open
 * dialogs whose callbacks are built with this activity. onNewIntent reuses the screen for another
 * profile with a fresh adapter, and onDestroy unregisters the receiver.
 */
package com.miraren.chat

import app.model.ProfileRepository
import app.inbox.ChatRepository
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.view.ChatAdapter
import app.chat.ChatIdLoadTask
import app.chat.LoadChatMessagesRunnable
import app.chat.MuteToggleRunnable
import app.chat.ProfileApiListener
import chatinput.ChatLayoutHelper
import chatinput.MessageTextWatcher
import chatinput.SendTouchListener
import app.profiles.BlockConfirmCallback
import app.profiles.ChatMessagesObserver
import app.profiles.ChatFlagHandler
import app.profiles.ChatMuteCallback
import app.profiles.ChatReadPromptClickListener
import app.profiles.ChatStateObserver
import app.profiles.ClearChatsActionHandler
import app.profiles.DeleteChatsCallback
import app.profiles.ChatViewModelFactory
import app.profiles.MessageSendResultHandler
import app.profiles.MuteDurationCallback
import chatscreen.MuteStatusHandler
import app.profiles.ProfileLoadHandler
import app.profiles.UnblockConfirmCallback
import app.profiles.UserViewClickListener
import app.chat.ChatUtils
import chatviewmodel.ChatViewModel
import com.miraren.AppConstants
import com.miraren.AppUtils
import com.miraren.CTNavigation
import com.miraren.ActivityLogger
import com.miraren.MenuTitleHelper
import com.miraren.NotificationBuilder
import com.miraren.HeldChannelMessages
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.chat.model.json.ChatMessage
import com.miraren.matrimony.ActionClickListener
import com.miraren.matrimony.ResultCallback
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.preference.BlockUserHandler
import com.miraren.preference.ConnectionHandler
import com.miraren.service.CTFirebaseMessagingService
import com.miraren.profile.BasicProfileLoader
import com.miraren.translation.CTLangManager
import databinding.ActivityMessagesChatBinding
import app.dialog.AlertDialogHelper
import app.dialog.LoadingDialogFragment
import app.feed.AppExecutors
import app.viewmodel.InboxDataViewModel
import app.viewmodel.fetchOldChatMessages
import app.viewmodel.blockUnblockChatsWithProfile
import insets.InsetsListener
import kotlinx.coroutines.launch
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper
import viewmodelfactory.GenericViewModelFactory
import java.text.SimpleDateFormat
import java.util.Locale

class ChatMessagesActivity : AppCompatActivity() {
    /**
     * Id of the other profile. 0 means no chat is open: onCreate skips observer setup and loads,
     * onNewIntent stops early, and the receiver reads a broadcast as if it had launched the
     * screen.
     */
    @JvmField var profileId: Long = 0

    /**
     * Comes from the intent's "unread" extra and is null until an intent is read. The receiver
     * bumps it for each new message only when it is already above zero.
     */
    var unreadCount: Int? = null
    /**
     * MessageID of the row that carries the adapter's unread marker. The receiver redraws only
     * rows with this id, and only when it is above 0.
     */
    var unreadId: Long = 0
    /**
     * 0 means not muted. Any positive value makes the menu offer Unmute and makes the mute item
     * unmute instead. onNewIntent resets it to 0 for the new chat.
     */
    @JvmField var muteTimestamp: Long = 0

    /**
     * When true, a send opens the unblock dialog instead of sending, and the menu title reads
     * Unblock.
     */
    var isBlocked = false
    var pendingCount = 0
    /**
     * Created by showProgressDialog on first use and reused for later shows. dismissProgressDialog
     * leaves the instance in place.
     */
    var progressDialog: LoadingDialogFragment? = null
    /**
     * The other user's profile. blockedTitleName reads its names and yields null while it is null.
     */
    var profile: GetJSONResponseHelper.BasicFeedProfile? = null

    lateinit var binding: ActivityMessagesChatBinding

    @JvmField val apiRepository = ChatRepository()

    /**
     * Assigned in onCreate through a factory that builds a new ChatViewModel, so it cannot be
     * touched before that point.
     */
    lateinit var messagesViewModel: ChatViewModel
    /**
     * Inbox-level view model. Old-message fetches and block or unblock run in its own coroutine
     * scope, and its block, connection and filter results are observed in onCreate.
     */
    val viewModel: InboxDataViewModel by viewModels(factoryProducer = ChatViewModelFactory(this))

    /**
     * Holds the text input and send button wiring. onDestroy clears its listener and binding so
     * they stop pointing at this activity's views.
     */
    var layoutHelper: ChatLayoutHelper? = null
    /**
     * Read only by the receiver in compact mode, as the fallback count when unreadCount is not
     * positive.
     */
    var messages: ArrayList<ChatMessage>? = null
    /**
     * Selects how the receiver handles a new message: true updates a read-count prompt, false
     * refreshes the visible list and marks the chat seen.
     */
    var isCompactMode = false

    // Updates the open conversation when a chat message broadcast arrives
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // There are three cases by sender. With no open chat, the broadcast's chat is loaded. A
        // message from the open chat's profile updates the list or the prompt. Any other sender is
        // either the logged-in profile or has a held notification released.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == AppConstants.ACTION_CHAT_MESSAGE_RECEIVED) {
                try {
                    val messageProfileId = intent.getLongExtra("profile_id", 0)
                    // This is -1 when the extra is absent; only a positive id is looked up in
                    // HeldChannelMessages.
                    val notificationCacheId = intent.getIntExtra("notification_cache_id", -1)
                    // With no open chat, the broadcast's extras are handled like a launch intent
                    // and that chat's messages are loaded.
                    if (profileId == 0L) {
                        processIntentData(intent)
                        fetchMessages()
                        return
                    }
                    if (profileId == messageProfileId) {
                        // A null or zero count stays as it is, so new arrivals alone never switch
                        // the unread marker on. For example, 3 becomes 4 and 0 stays 0.
                        if (unreadCount != null && unreadCount!! > 0)
                            unreadCount = unreadCount!! + 1

                        if (isCompactMode) {
                            // Only the prompt is on screen, so messages are marked delivered
                            // rather than seen.
                            messagesViewModel.updateMessageStatus(profileId, ChatMessage.STATUS_DELIVERED)
                            var count = messages?.size ?: 0
                            // For example, with 5 loaded messages and unreadCount 2 the prompt
                            // shows 2; with unreadCount 0 it shows 5.
                            if(unreadCount != null && unreadCount!! > 0) count = unreadCount!!
                            updateReadCountText(count)
                        }else{
                            val adapter = binding.messagesRecyclerView.adapter as ChatAdapter
                            val endId = unreadId
                            val newUnreadCount = unreadCount
                            // Every row whose MessageID equals unreadId is redrawn with the new
                            // count; the loop does not stop at the first match.
                            if (endId > 0) {
                                for (i in 0 until adapter.messages!!.size) {
                                    if (adapter.messages!![i].MessageID == endId) {
                                        adapter.unreadCount = newUnreadCount
                                        adapter.notifyItemChanged(i)
                                    }
                                }
                            }
                            // The list is on screen, so the open chat is marked seen and the
                            // method returns.
                            messagesViewModel.updateMessageStatus(profileId, ChatMessage.STATUS_SEEN)
                            return
                        }
                    } else {
                        // When the sender is the logged-in profile itself, the open chat's
                        // messages are marked seen.
                        val profile = ProfileRepository.getInstance().getProfile()
                        if(profile != null && profile.ProfileID == messageProfileId){
                            messagesViewModel.updateMessageStatus(profileId, ChatMessage.STATUS_SEEN)
                        }else{
                            if(notificationCacheId > 0) {
                                // remove both looks up and consumes the held entry. A repeated
                                // broadcast with the same cache id then finds nothing, so no
                                // second notification is sent.
                                val sendingUserProfileId = HeldChannelMessages.messages.remove(notificationCacheId)
                                if(null != sendingUserProfileId){
                                    // Here the status is set on the sender's profile id, not on
                                    // the open chat's profile id.
                                    messagesViewModel.updateMessageStatus(messageProfileId, ChatMessage.STATUS_DELIVERED)
                                    try {
                                        CTFirebaseMessagingService.notifyUser(sendingUserProfileId)
                                    } catch (e: Exception) {
                                        ActivityLogger.logErrorReport("CTFirebaseMessagingService notifyUser error:", e, true)
                                    }
                                }
                            }

                        }
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("CTFirebaseMessagingService updateChatMessagesFromNotification error:", e, true)
                }
            }
        }
    }

    val chatUtils = ChatUtils()

    /**
     * Outside English (language "ENG"), the native-script name is preferred. It falls back to
     * PersonName when the native name is null or empty, so a non-English setting with an empty
     * PersonNameNative still shows PersonName.
     */
    val blockedTitleName: String?
        get() {
            if (CTLangManager.getInstance().getLanguage() != "ENG") {
                val name = profile?.PersonNameNative
                if (null == name || name.length == 0) {
                    return profile?.PersonName
                } else {
                    return profile?.PersonNameNative
                }
            } else {
                return profile?.PersonName
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagesChatBinding.inflate(layoutInflater)

        // The receiver is registered as not exported, so broadcasts from other apps do not reach
        // it. API 33 and later pass the flag to the platform call directly; older versions go
        // through ContextCompat.
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_CHAT_MESSAGE_RECEIVED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        // The helper gets the binding first, because the text watcher and send touch listener
        // below are built around it.
        layoutHelper = ChatLayoutHelper()
        layoutHelper!!.binding = binding
        val formatter = SimpleDateFormat("m:ss", Locale.ENGLISH)
        val handler = Handler(Looper.getMainLooper())

        layoutHelper!!.binding?.messageInput?.addTextChangedListener(MessageTextWatcher(layoutHelper!!))

        layoutHelper!!.binding?.sendButton?.setOnTouchListener(SendTouchListener(layoutHelper!!))

        setContentView(binding.root)
        // A failure while applying insets is logged, and the screen carries on without those
        // insets.
        try {
            WindowInsetsHelper.applyInsets(binding.toolbar)
            ViewCompat.setOnApplyWindowInsetsListener(binding.inputLayout, InsetsListener())
            ViewCompat.setOnApplyWindowInsetsListener(binding.sendButton, InsetsListener())
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatMessagesActivity applyWindowInsets error:", e, true)
        }
        EdgeToEdgeHelper.enable(this)
        // The flag lives in the companion object and so carries over between instances; it is
        // cleared for this screen.
        pendingScroll = false
        AppUtils.disableScreenshot(this)

        binding.toolbar.setTitle("")
        setSupportActionBar(binding.toolbar)

        val factory = GenericViewModelFactory { ChatViewModel() }

        messagesViewModel = ViewModelProvider(this, factory)[ChatViewModel::class.java]

        binding.toolbarBackButton.setOnClickListener(ActionClickListener(this, 1))
        binding.toolbarTitleLayout.setOnClickListener(UserViewClickListener(this))
        binding.toolbarProfileImage.setOnClickListener(UserViewClickListener(this))
        // At first only the progress bar is visible; the list, input, send button and new-messages
        // bar start hidden.
        binding.progressBar.visibility = View.VISIBLE
        binding.sendButton.visibility = View.GONE
        binding.messagesRecyclerView.visibility = View.GONE
        binding.inputLayout.visibility = View.GONE
        binding.newMessagesLayout.visibility = View.GONE
        binding.messagesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // profileId and the unread values still hold their defaults here. The adapter is built
        // with them and patched further down once the intent has been read.
        val chatAdapter =  ChatAdapter(profileId, unreadCount, unreadId, this)
        binding.messagesRecyclerView.adapter = chatAdapter
        chatAdapter.listener = object : ChatAdapter.Listener {
            override fun onMessagesLoaded() {
                scrollToLastMessage()
            }
        }

        layoutHelper?.listener = object : ChatLayoutHelper.Listener {
            override fun onSendMessage(message: String) {
                if (isBlocked)
                    showUnblockDialog()
                else {
                    // The sent message goes in after the rows already shown.
                    pendingCount = binding.messagesRecyclerView.adapter?.itemCount ?: 0
                    messagesViewModel.sendMessage(profileId, message)
                }
            }
        }

        // Only the first creation reads the intent; on recreation the saved profileId is
        // restored instead.
        if (savedInstanceState == null) {
            processIntentData(intent)
        } else {
            profileId = savedInstanceState.getLong("profile_id")
            // Saved state holds only profileId. The unread values keep their defaults, and only
            // the other profile is requested again.
            BasicProfileLoader(ProfileApiListener(messagesViewModel.profileFeedLiveData))
                .requestBasicFeedProfile(profileId)
        }

        // Everything in this block needs a known profile id.
        if (profileId != 0L) {
            val loggedInProfile = ProfileRepository.getInstance().getProfile()
            // Opening a chat with one's own profile shows a toast and closes the screen before any
            // observer or load is set up.
            if (loggedInProfile != null && loggedInProfile.ProfileID == profileId) {
                Toast.makeText(this, "Cannot chat with Self.", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            // The adapter built earlier is given the values just read from the intent.
            var chatAdapter = binding.messagesRecyclerView.adapter as ChatAdapter
            chatAdapter.profileId = profileId
            chatAdapter.unreadCount = unreadCount
            chatAdapter.unreadId = unreadId
            viewModel.blockResult.observe(
                this,
                BlockUserHandler(this, 1)
            )
            viewModel.connectionResult.observe(
                this,
                ConnectionHandler(this, 1)
            )
            viewModel.filterData.observe(this, ClearChatsActionHandler(this))
            val inboxViewModel = viewModel
            val chatProfileId = profileId
            // profileId is copied into a local, so the coroutine uses the id from launch time even
            // if onNewIntent changes the field later.
            inboxViewModel.viewModelScope.launch {
                inboxViewModel.fetchOldChatMessages(chatProfileId)
            }

            val chatStateObserver = ChatStateObserver(this)
            val chatChatsObserver = ChatMessagesObserver(this)

            if(profileId != 0L) {
                // Each slot gets a new MutableLiveData before it is observed. A new instance holds
                // no value, so nothing posted to an older instance is replayed to this observer.
                messagesViewModel.chatLiveData.chatState = MutableLiveData()
                messagesViewModel.chatLiveData.chatState.observe(this, chatStateObserver)
                messagesViewModel.chatLiveData.chats = MutableLiveData()
                messagesViewModel.chatLiveData.chats.observe(this, chatChatsObserver)
                messagesViewModel.chatLiveData.deleteResult = MutableLiveData()
                messagesViewModel.chatLiveData.deleteResult.observe(this, ResultCallback(this, 2))
            }

            messagesViewModel.profileFeedLiveData.profileFeed = MutableLiveData()
            messagesViewModel.profileFeedLiveData.profileFeed.observe(this, ProfileLoadHandler(this))
            messagesViewModel.chatLiveData.sendResult = MutableLiveData()
            messagesViewModel.chatLiveData.sendResult.observe(this, MessageSendResultHandler(this))
            messagesViewModel.chatLiveData.blockStatus = MutableLiveData()
            messagesViewModel.chatLiveData.blockStatus.observe(this, ChatFlagHandler(this))
            // Runs on the IO executor and is handed the chatLiveData holder whose slots were just
            // replaced.
            AppExecutors.getInstance().ioExecutor
                .execute(ChatIdLoadTask(profileId, messagesViewModel.chatLiveData))
            messagesViewModel.chatLiveData.muteStatus = MutableLiveData()
            messagesViewModel.chatLiveData.muteStatus.observe(this, MuteStatusHandler(this))
            messagesViewModel.loadChatDetails(profileId)
        }

        // Logs the chat-open event. A missing logged-in profile makes the !! throw, and that is
        // caught and logged.
        try {
            val map = HashMap<String, String>()
            val loggedInProfile = ProfileRepository.getInstance().getProfile()
            map["from_p_id"] = loggedInProfile!!.ProfileID.toString()
            map["to_p_id"] = profileId.toString()
            map["screen"] = "ChatMessagesActivity"
            ActivityLogger.logUserActivity("ct_chat_open", map, true, true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("logOpenChatEvent error:", e, true)
        }

        binding.readMessagesButton.setOnClickListener(ChatReadPromptClickListener(this))

        // When other activities lie below in the task, back finishes with a transition. When this
        // is the task root, back opens the message feed with clear-top instead of closing the
        // task.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!this@ChatMessagesActivity.isTaskRoot) {
                    try {
                        finish()
                        AppUtils.overrideTransition(
                            2, this@ChatMessagesActivity
                        )
                    } catch (e: IllegalStateException) {
                        finish()
                    }
                } else {
                    VVPollApp.setAutoRefreshFeed(true)
                    CTNavigation.openMessageFeedClearTop(
                        this@ChatMessagesActivity,
                        2,
                        "chat_detail"
                    )
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = getMenuInflater()
        inflater.inflate(R.menu.chat_messages_menu, menu)
        return true
    }

    /**
     * Only profileId is saved; onCreate reads it back under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("profile_id", profileId)
    }

    /**
     * The helper's references are dropped before super.onDestroy. unregisterReceiver throws if the
     * receiver is not registered, and that is caught and logged.
     */
    override fun onDestroy() {
        try {
            layoutHelper?.listener = null
            layoutHelper?.binding = null
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatMessagesActivity onDestroy error:", e, true)
        }

        super.onDestroy()
    }

    /**
     * Handles a new launch while the activity is alive. It reads the new extras and, if they name
     * a profile, resets mute and block state, installs a fresh adapter and repeats the loads that
     * onCreate starts.
     */
    override fun onNewIntent(intent: Intent) {
        try {
            super.onNewIntent(intent)

            processIntentData(intent)
            // When no profile id is left after the extras are read, nothing else is reset or
            // loaded.
            if (profileId == 0L) return

            muteTimestamp = 0L
            isBlocked = false

            // A new adapter replaces the old one, so rows and the unread marker from the previous
            // chat are not reused.
            val chatAdapter = ChatAdapter(profileId, unreadCount, unreadId, this)
            binding.messagesRecyclerView.adapter = chatAdapter
            chatAdapter.listener = object : ChatAdapter.Listener {
                override fun onMessagesLoaded() {
                    scrollToLastMessage()
                }
            }
            val inboxViewModel = viewModel
            val chatProfileId = profileId
            inboxViewModel.viewModelScope.launch {
                inboxViewModel.fetchOldChatMessages(chatProfileId)
            }

            AppExecutors.getInstance().ioExecutor
                .execute(ChatIdLoadTask(profileId, messagesViewModel.chatLiveData))

            messagesViewModel.loadChatDetails(profileId)

            // Clears the draft typed for the previous chat and puts the cursor at the start.
            binding.messageInput.setText("")
            binding.messageInput.setSelection(0)

            fetchMessages()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatMessageActivity onNewIntent error:", e, true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // Block and unblock both go through a dialog. Its listener is built with this
            // activity; if building it throws ClassCastException, the dialog shows without a
            // listener.
            R.id.menu_block_user -> {
                if (isBlocked) {
                    blockedTitleName
                    showUnblockDialog()
                } else {
                    blockedTitleName
                    val alert = AlertDialogHelper(this)
                    alert.cancelable = true
                    try {
                        alert.listener = BlockConfirmCallback(this)
                    } catch (e: ClassCastException) { }
                    alert.showAlert(
                        "Block",
                        "Blocked contacts cannot send you messages.\n\nAre you sure you want to block this user?",
                        "Ok",
                        "Cancel",
                        true,
                        false
                    )
                }
            }
            // Clearing chats needs confirmation; the confirm callback receives this activity.
            R.id.menu_delete_chats -> {
                val alert = AlertDialogHelper(this)
                alert.cancelable = true
                try {
                    alert.listener = DeleteChatsCallback(this)
                } catch (e: ClassCastException) { }
                alert.showAlert(
                    "Clear  Chats",
                    "Are you sure you want to clear chats with this user?",
                    "Ok",
                    "Cancel",
                    true,
                    false
                )
            }
            R.id.menu_mute_notifications -> {
                // A zero timestamp means not muted, so a duration is offered; otherwise the chat
                // is unmuted, which mutedTill 0 stands for.
                if (muteTimestamp == 0L) {
                    val alert = AlertDialogHelper(this)
                    alert.cancelable = true
                    try {
                        alert.listener = MuteDurationCallback(alert, this)
                    } catch (e: ClassCastException) { }
                    // The choices are offered in order: "1 Day" at index 0, then "Always" at index
                    // 1.
                    val titleList = ArrayList<String>()
                    titleList.add("1 Day")
                    titleList.add("Always")
                    alert.showSingleChoiceDialog(
                        titleList,
                        0,
                        -1,
                        "Mute notifications",
                        "Please select below options to mute notifications for specific duration",
                        "Ok",
                        "Cancel"
                    )
                } else {
                    this.muteUnMuteNotifications(0)
                }
            }
            // The progress dialog is shown first, then the messages are reloaded on the IO
            // executor.
            R.id.menu_refresh_chat -> {
                showProgressDialog("Refreshing chat...")
                fetchMessages()
            }
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Titles are set each time the menu is prepared, so Block or Unblock and Mute or Unmute follow
     * the current isBlocked and muteTimestamp. Items are looked up in the submenu of
     * R.id.mainmenu, and any item that is not found is skipped.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        var mi: MenuItem?
        val translator = CTLangManager.getInstance()
        mi = null
        if (null != menu) {
            mi = menu.findItem(R.id.mainmenu)?.subMenu?.findItem(R.id.menu_block_user)
        }
        if (isBlocked) {
            if (null != mi)
                MenuTitleHelper.setMenuTitle("Unblock", translator, false, false, mi)
        } else {
            if (null != mi)
                MenuTitleHelper.setMenuTitle("Block", translator, false, false, mi)
        }

        mi = null
        if (null != menu) {
            mi = menu.findItem(R.id.mainmenu)?.subMenu?.findItem(R.id.menu_delete_chats)
        }
        if (null != mi) mi.setTitle(
            translator.buildStyledTextAuto(
                translator.translateCode(
                    1230,
                    "Clear Chats"
                ), false, false
            )
        )

        mi = null
        if (null != menu) {
            mi = menu.findItem(R.id.mainmenu)?.subMenu?.findItem(R.id.menu_mute_notifications)
        }
        // Any positive timestamp counts as muted; 0 or a negative value shows the Mute title.
        if (muteTimestamp > 0) {
            if (null != mi)
                MenuTitleHelper.setMenuTitle("Unmute notifications", translator, false, false, mi)
        } else {
            if (null != mi)
                MenuTitleHelper.setMenuTitle("Mute notifications", translator, false, false, mi)
        }

        mi = null
        if (null != menu) {
            mi = menu.findItem(R.id.mainmenu)?.subMenu?.findItem(R.id.menu_refresh_chat)
        }

        if (null != mi)
            MenuTitleHelper.setMenuTitle("Reload", translator, false, false, mi)

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Marks the adapter's offline status as reset and redraws its last row. If the user is
     * blocked, the adapter is told so, its last row is redrawn, and an unblock starts without a
     * progress dialog.
     */
    fun resetBlockAndOfflineStatus() {
        try {
            val adapter = binding.messagesRecyclerView.adapter as ChatAdapter
            adapter.offlineStatusReset = true
            if (adapter.itemCount > 0) {
                adapter.notifyItemChanged(adapter.itemCount - 1)
            }
            if (isBlocked) {
                val blockedAdapter = binding.messagesRecyclerView.adapter as ChatAdapter
                blockedAdapter.isBlocked = isBlocked
                if (blockedAdapter.itemCount > 0) {
                    blockedAdapter.notifyItemChanged(blockedAdapter.itemCount - 1)
                }
                blockUnblockUser(false, false)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatMessagesActivity resetBlockAndOfflineStatus error:", e, true)
        }
    }

    /**
     * Any exception from dismiss is logged rather than thrown.
     */
    fun dismissProgressDialog() {
        try {
            if (null != progressDialog)
                progressDialog!!.dismiss()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("dismissProgressDialog error:", e, true)
        }
    }

    /**
     * Loads the current profile's messages on the IO executor and hands the task the chatLiveData
     * holder, whose chats slot ChatMessagesObserver watches once onCreate has set it up.
     */
    fun fetchMessages() {
        AppExecutors.getInstance().ioExecutor
            .execute(LoadChatMessagesRunnable(profileId, messagesViewModel.chatLiveData))
    }

    /**
     * block true blocks and false unblocks; showDialog controls only the progress dialog. The
     * event is logged before the view model call, and profileId is copied for the coroutine.
     */
    fun blockUnblockUser(block: Boolean, showDialog: Boolean) {
        try {
            if (showDialog)
                showProgressDialog("blockUnblockUser")
            if (block) this.logChatEvent("ct_chat_block_user")
            else this.logChatEvent("ct_chat_unblock_user")

            val inboxViewModel = viewModel
            val chatProfileId = profileId
            inboxViewModel.viewModelScope.launch {
                inboxViewModel.blockUnblockChatsWithProfile(block, chatProfileId)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatMessageActivity blockUnblockUser error:", e, true)
        }
    }


    /**
     * Logs the event, registers a result callback that holds this call's mutedTill, then runs the
     * toggle for profileId on the IO executor.
     */
    fun muteUnMuteNotifications(mutedTill: Long) {
        try {
            // A mutedTill value of 0 means unmute.
            if (mutedTill == 0L) this.logChatEvent("ct_chat_unmute_user")
            else this.logChatEvent("ct_chat_mute_user")
            val chatLiveData = messagesViewModel.chatLiveData
            // A fresh LiveData per call lets this call's callback, holding this call's mutedTill,
            // receive the result; observers from earlier calls stay on the old instance.
            chatLiveData.muteResult = MutableLiveData()
            chatLiveData.muteResult.observe(this, ChatMuteCallback(this, mutedTill))

            AppExecutors.getInstance().ioExecutor
                .execute(
                    MuteToggleRunnable(
                        profileId,
                        mutedTill,
                        messagesViewModel.chatLiveData
                    )
                )
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatMessageActivity muteUnMuteNotifications error:", e, true)
        }
    }

    /**
     * Logging failures, including a missing logged-in profile, are caught, so the chat action that
     * called this still goes ahead.
     */
    fun logChatEvent(event: String) {
        try {
            val map = HashMap<String, String?>()
            val loggedInProfile = ProfileRepository.getInstance().getProfile()
            map["from_p_id"] = loggedInProfile!!.ProfileID.toString()
            map["to_p_id"] = profileId.toString()
            ActivityLogger.logUserActivity(event, map, false, false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("logChatEvent error:", e, true)
        }
    }

    /**
     * Overwrites profileId, unreadCount and unreadId from the extras. Absent keys read as 0, so
     * unreadCount is never null after this runs on non-null extras.
     */
    fun processIntentData(intent: Intent?) {
        if (intent != null) {
            try {
                val b = intent.getExtras()
                if (b != null) {
                    profileId = b.getLong("profile_id")
                    unreadCount = b.getInt("unread")
                    unreadId = b.getLong("unread_id")
                    if (profileId != 0L) {
                        // The notification id is the first four decimal digits of the profile id,
                        // e.g. 123456789 gives "1234" and so 1234. An id with fewer than four
                        // digits has no such prefix, so no notification is dismissed for it.
                        if (profileId.toString().length >= 4) {
                            val notificationFlag = profileId.toString().substring(0, 4).toInt()
                            NotificationBuilder.dismissInboxNotification(notificationFlag)
                        }
                    }

                    // Clears the shared scroll flag for the chat just read.
                    pendingScroll = false

                    // Requests the other profile's basic data and hands it profileFeedLiveData,
                    // which ProfileLoadHandler observes after onCreate has set it up.
                    BasicProfileLoader(ProfileApiListener(messagesViewModel.profileFeedLiveData))
                        .requestBasicFeedProfile(profileId)

                    // When there are unread messages, a broadcast asks for this profile's chat
                    // item to be updated, with clearChats false.
                    if (unreadCount != null && unreadCount!! > 0) {
                        updateChatItemWithUser(false)
                    }
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("ChatMessagesActivity processIntentData error :", e, true)
            }
        }
    }

    /**
     * The same fragment is reused across calls, and contextId is passed to show as the fragment
     * tag. Any exception from show is logged.
     */
    fun showProgressDialog(contextId: String?) {
        try {
            if (null == progressDialog) {
                val b = Bundle()
                b.putString("message", "Loading.Please wait...")
                progressDialog = LoadingDialogFragment()
                progressDialog!!.setArguments(b)
            }
            progressDialog!!.show(supportFragmentManager, contextId)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("showProgressDialog error:", e, true)
        }
    }


    fun showUnblockDialog() {
        val alert = AlertDialogHelper(this)
        alert.cancelable = true
        try {
            alert.listener = UnblockConfirmCallback(this)
        } catch (e: ClassCastException) { }
        alert.showAlert("", "Unblock this user", "Unblock", "Cancel", true, false)
    }

    /**
     * Sends a broadcast limited to this app's package. It names the profile and whether its chats
     * were cleared, for receivers of ACTION_UPDATE_CHAT_ITEM.
     */
    fun updateChatItemWithUser(clearChats: Boolean) {
        try {
            val myIntent = Intent(AppConstants.ACTION_UPDATE_CHAT_ITEM)
            myIntent.setPackage(VVPollApp.instance.getPackageName())

            myIntent.putExtra("ProfileID", profileId)
            myIntent.putExtra("ClearChats", clearChats)
            VVPollApp.instance.getApplicationContext()
                .sendBroadcast(myIntent)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("updateChatItemWithUser error:", e, true)
        }
    }


    /**
     * Acts only while the flag is set. It scrolls so the last row sits 100 pixels below the top of
     * the list, then clears the flag so later loads do not jump.
     */
    fun scrollToLastMessage() {
        if (pendingScroll) {
            val linearLayoutManager = binding.messagesRecyclerView.layoutManager as LinearLayoutManager
            val adapter = binding.messagesRecyclerView.adapter as ChatAdapter
            linearLayoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 100)
            pendingScroll = false

        }

    }

    /**
     * Uses the singular only for 1. For example, 1 gives "You have received 1 Message." and 3
     * gives "...3 Messages."; 0 also takes the plural.
     */
    fun updateReadCountText(number: Int) {
        binding.receivedMessagesText.text = "You have received $number Message${if (number == 1) "" else "s"}."
        binding.readMessagesButton.text = "Read Message${if (number == 1) "" else "s"}."
    }

    /**
     * Static, so the flag is shared by all instances and survives recreation; onCreate and
     * processIntentData reset it.
     */
    companion object {
        var pendingScroll: Boolean = false
    }
}
