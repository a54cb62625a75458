/*
 * ChatsViewHolder binds one chat row and turns taps on it into either selection or navigation. On
 * each bind it attaches the shading observer to the view model's selectedChats again. For an
 * unnamed conversation, it also starts a profile load on the IO executor and observes the result
 * through DispatchCallback. A tap opens the chat, shows the profile dialog, or toggles selection
 * while any chat is picked. A long press always toggles selection. The fields profile, unreadCount
 * and unreadId feed the click handling.
 */
package app.chat.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatMessageItemBinding
import app.chat.ProfileFeedLiveData
import app.chat.ProfileLoadTask
import app.chat.view.FeedCallbackAdapter
import app.feed.AppExecutors
import app.auth.callbacks.DispatchCallback
import app.data.Resource
import app.data.Status
import com.miraren.ApiResponseListener
import app.viewmodel.ChatsViewModel
import com.miraren.ActivityLogger
import com.miraren.CTNavigation
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatConversation
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.profile.BasicProfileLoader
import kotlin.jvm.internal.FunctionAdapter

class ChatsViewHolder(private val viewModel: ChatsViewModel,
                      @JvmField val binding: ChatMessageItemBinding,
                      @JvmField val listener: FeedCallbackAdapter?
    )
    : RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener {

    private lateinit var profileResult : LiveData<Resource<Any?>>
    private lateinit var chatsResult : LiveData<Resource<Any?>>
    private lateinit var photoResult : LiveData<Resource<Any?>>
    private lateinit var membersResult : LiveData<Resource<Any?>>
    private lateinit var owner: LifecycleOwner
    private var latestId : Long = 0L
    private var profile: GetJSONResponseHelper.BasicFeedProfile? = null
    private var unreadCount : Int? = null
    private var unreadId: Long = 0
    @JvmField var conversation: ChatConversation? = null
    /** Shades the row while its conversation is among the picked chats. */
    @Suppress("UNCHECKED_CAST")
    private val selectionObserver = ChatObserver(ListCallback(this, 0) as (Any?) -> Unit)

    /**
     * LiveData looks observers up by equality. Two wrappers around equal functions therefore count
     * as one observer for observe and removeObserver.
     */
    class ChatObserver(private val function: (Any?) -> Unit ) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
        override fun getFunctionDelegate(): Function<*> = function
        // This is equal to any Observer that is also a FunctionAdapter with an equal delegate,
        // whatever its concrete class. hashCode follows the function to match.
        override fun equals(other: Any?): Boolean {
            val thatObserver = (other as? Observer<*>)
            val thatFunction = (other as? FunctionAdapter)?.getFunctionDelegate()
            return (thatObserver != null && thatFunction != null && function == thatFunction)
        }
        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    init {
        binding.muteNotificationIcon.setClickable(true)
        binding.muteNotificationIcon.setOnClickListener(this)
        binding.textLineGroup.setOnClickListener(this)
        binding.timeText.setOnClickListener(this)
        binding.root.setOnClickListener(this)

        binding.muteNotificationIcon.setOnLongClickListener(this)
        binding.textLineGroup.setOnLongClickListener(this)
        binding.timeText.setOnLongClickListener(this)
        binding.root.setOnLongClickListener(this)

    }

    /**
     * Shows the conversation at position (shaded while picked, ListCallback). While the row has no name yet, its member's basic
     * profile is asked for once (ProfileLoadTask); it comes back through DispatchCallback kind 1 as the payload
     * [profile, 18] for this position.
     */
    fun bind(chat: ChatConversation, position: Int, lifecycleOwner: LifecycleOwner) {
        conversation = chat
        owner = lifecycleOwner
        // The profile is cleared at each bind, so one loaded for the row's previous conversation
        // cannot open a dialog for the new one.
        profile = null
        // observed again at each bind, so the row's shading follows its new conversation at once
        viewModel.selectedChats.removeObserver(selectionObserver)
        viewModel.selectedChats.observe(lifecycleOwner, selectionObserver)
        // A named conversation skips the request entirely. Its profile stays null, so the
        // mute-icon tap opens nothing.
        if (chat.name.isEmpty()) {
            // ProfileLoadTask asks for the member's basic profile; its ProfileFeedListener posts
            // it tagged with this position.
            val profileFeedLiveData = ProfileFeedLiveData()
            // The LiveData is created before the observer is attached and the task is submitted,
            // so a posted result always has a target.
            profileFeedLiveData.profileFeed = MutableLiveData()
            @Suppress("UNCHECKED_CAST")
            profileResult = profileFeedLiveData.profileFeed as LiveData<Resource<Any?>>
            @Suppress("UNCHECKED_CAST")
            profileResult.observe(lifecycleOwner, ChatObserver(DispatchCallback(this, 1) as (Any?) -> Unit))
            // The load runs off the main thread on the shared IO executor.
            AppExecutors.getInstance().ioExecutor.execute(ProfileLoadTask(chat.profileID, profileFeedLiveData, position))
        }
    }

    /** The member's profile arrived (payload 18): kept for the photo tap. */
    fun showProfile(feedProfile: GetJSONResponseHelper.BasicFeedProfile) {
        profile = feedProfile
    }

    override fun onClick(view: View) {
        val position = adapterPosition
        val listener = listener
        // adapterPosition is -1 (RecyclerView.NO_POSITION) while the row has no adapter item, so
        // such taps are ignored.
        if( listener!=null && position != -1 ) {
            val feedProfile = profile
            val unread = unreadCount
            val lastUnreadId = unreadId
            val adapter = listener.adapter
            val chatsViewModel = adapter.viewModel
            val selected = chatsViewModel.selectedChats.value
            // A null or empty selection means normal mode. For example, with one chat picked, a
            // tap on any row toggles that row instead of opening it.
            if (!selected.isNullOrEmpty()) {
                // while chats are being selected a click toggles the selection
                chatsViewModel.toggleSelection(adapter.conversations[position])
            } else {
                val itemBinding = listener.binding
                try {
                    // The ids are taken from the listener's binding. A tap on the time text, the
                    // text group or the root opens the chat. Any other view reaches the inner
                    // branch, where only the mute icon with a loaded profile acts.
                    if (view.id != itemBinding.timeText.id && view.id != itemBinding.textLineGroup.id && itemBinding.root.id != view.id) {
                        if (view.id == itemBinding.muteNotificationIcon.id && feedProfile is GetJSONResponseHelper.BasicFeedProfile) {
                            val activity = adapter.host.fragment.activity
                            CTNavigation.showProfileDialog(feedProfile.ByProfileID, activity, feedProfile.PersonImageUrl, "user_view")
                        }
                    } else {
                        val profileId = adapter.conversations[position].profileID
                        val host = adapter.host
                        val bundle = Bundle()
                        bundle.putLong("profile_id", profileId)
                        // unread is added only when a count is known. unread_id is always sent and
                        // holds 0 until it is set.
                        if (unread != null) {
                            bundle.putInt("unread", unread)
                        }
                        bundle.putLong("unread_id", lastUnreadId)
                        CTNavigation.launchActivity(host.fragment.requireActivity(), ChatMessagesActivity::class.java, bundle, 1, "Chat_Item_Message_Click")
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("ChatsAdapter processChatsViewHolderClickListener error :", e, true)
                }
            }
        }
    }

    override fun onLongClick(view: View?): Boolean {
        val position = adapterPosition
        val listener = listener
        if( listener!=null && position != -1 ) {
            val adapter = listener.adapter
            try {
                val selectedConversation = adapter.conversations[position]
                // A long press toggles selection in either mode, which is how selection mode is
                // entered from an empty selection.
                adapter.viewModel.toggleSelection(selectedConversation)
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("ChatsAdapter onLongClickChat error :", e, true)
            }
        }
        // It returns true even when nothing was done, so the long press is always consumed and no
        // click follows it.
        return true
    }
}
