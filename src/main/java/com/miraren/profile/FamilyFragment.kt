/*
 * Shows a profile's family members, the relation path from the signed-in user and a feed with
 * playback in one RecyclerView, and handles wish status and message deletion for that feed.
 * onActivityCreated starts a family members request and, only when the viewer is a different
 * profile within the current community, a relation length request. Each parse method records its
 * request in requestLog, and updateRecyclerViewAdapter rebuilds the list only once both are
 * recorded. Wish lookups are debounced through wishHandler and answered in onWishRequestSuccess.
 * Scroll and full-screen events are passed on to the hosting ViewProfileActivity and FeedView.
 */
package com.miraren.profile

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.PlaylistListBundleCreator
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.inbox.model.VHDataListener
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.gson.Gson
import app.feed.BaseFeedFragment
import app.feed.FeedCallbacks
import app.feed.FeedView
import app.model.TypedItem
import app.model.ProfileInfo
import app.model.ProfileRepository
import app.model.Wish
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedProfileViewModel
import app.viewmodel.MatrimonyDataViewModelFactory
import app.viewmodel.SyncViewModel
import app.viewmodel.UserViewModel
import app.wish.WishManager
import app.inbox.GameLiveListener
import app.permissions.PermissionHelper
import app.dialog.AlertDialogHelper
import app.dialog.ApiErrorDialogs
import app.play.ui.PlaybackState
import app.comments.WishLoadRunnable
import app.layout.CustomItemAnimator
import java.util.Calendar
import kotlin.math.abs

class FamilyFragment : BaseFeedFragment(), Wish.WishListener, FeedCallbacks {

    companion object {
        @JvmField
        var forceRefresh: Boolean = false
    }

    /**
     * Created in onViewCreated and scoped to this fragment. onActivityCreated dereferences it with
     * !!, so it relies on onViewCreated having run first, which the fragment lifecycle guarantees.
     */
    var familyViewModel: CTProfileAPIViewModel? = null
    var messageViewModel: SyncViewModel? = null
    @JvmField var hostActivity: FragmentActivity? = null
    @JvmField var familyAdapter: FamilyFeedAdapter? = null
    /**
     * Holds the last parsed list. It is set to an empty list when the family request fails, so the
     * adapter still gets a non-null list.
     */
    var familyMembers: ArrayList<GetJSONResponseHelper.FamilyRelative>? = null
    /**
     * Null when the request failed, was skipped, or returned TotalPaths == 0. In each of these
     * cases the adapter is refreshed without a relation path.
     */
    var relationLength: GetJSONResponseHelper.GetRelationLengthResponse? = null
    var progressBar: ProgressBar? = null
    var progressText: TextView? = null
    /**
     * Works as a completion gate. Each parse method adds a fixed tag without the profile id, and
     * updateRecyclerViewAdapter proceeds only when both tags are present. It is cleared at the
     * start of onActivityCreated.
     */
    val requestLog = ArrayList<String>()
    var currentProfile: ProfileInfo? = null
    /**
     * Written by populateTreeAddOptions. It keeps its earlier value when a later member list has
     * no spouse.
     */
    var spouseProfileId: Long = 0
    /**
     * Keyed by profile id. populateTreeAddOptions only ever writes the entry for currentProfile,
     * and it reuses that entry if one exists.
     */
    val treeAddOptions = LinkedHashMap<Long, GetJSONResponseHelper.TreeAddOptions>()

    var feedProfileViewModel: FeedProfileViewModel? = null
    override fun getVideoAdapter(): RecyclerView.Adapter<*>? =
        familyAdapter
    /**
     * Builds a new list on each call, so callers cannot change feeds itself. The Feed
     * objects are still shared.
     */
    override fun getFeeds(): ArrayList<Feed> =
        feeds?.let { ArrayList(it.map { feed -> feed }) } ?: ArrayList()
    override fun getFeedViewModel(): FeedProfileViewModel? =
        feedProfileViewModel
    override fun getRecyclerView(): RecyclerView? =
        feedRecyclerView

    @JvmField var profileActivity: ViewProfileActivity? = null
    var hostListener: FeedView? = null
    var adapterPosition: Int? = null
    @JvmField var feeds: ArrayList<Feed>? = null
    @JvmField var feedRecyclerView: RecyclerView? = null
    /**
     * Index where feed rows start, taken from the adapter in updateFeeds. A value of -1 means no
     * start is known, and the scroll listener then never reports that the feeds have been reached.
     */
    @JvmField var lastPosition = -1
    @JvmField var userScrolled = false
    @JvmField var scrollPending = false
    @JvmField var scrollPastThreshold = false
    /**
     * Sum of absolute dy values since the list last became idle. It is compared against
     * scrollThreshold, which is in pixels like dy.
     */
    @JvmField var scrollDistance = 0
    val scrollThreshold = 50
    var wishStatusTask: WishLoadRunnable? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Every wish lookup is posted through it.
     */
    val wishHandler = Handler()
    var savedStatusBarColor = -1
    var savedNavBarColor = -1

    /**
     * Debounces lookups. Example: two calls 100 ms apart with delay 500 leave only the second
     * task, which runs 600 ms after the first call. Calls with an empty list, or made while wishes
     * are disabled, change nothing.
     */
    override fun fetchWishStatus(ids: ArrayList<Long>, delay: Long) {
        if (ids.isNotEmpty() && WishManager.getInstance().wishEnabled) {
            // Cancel a still pending request before scheduling the new one
            wishStatusTask?.let { wishHandler.removeCallbacks(it) }
            val task = WishLoadRunnable(ids, this)
            wishStatusTask = task
            wishHandler.postDelayed(task, delay)
        }
    }

    /**
     * Observers for the two LiveData requests registered in onActivityCreated.
     */
    val feedObserver = FamilyMembersObserver(this)
    val relationObserver = RelationLengthObserver(this)

    /**
     * Scoped to the host activity rather than to this fragment, so the same instance is shared
     * with anything else that asks the activity for a UserViewModel.
     */
    val profileViewModel: UserViewModel by activityViewModels(
        factoryProducer = ProviderFactory(this, 0) as () -> ViewModelProvider.Factory
    )

    /**
     * Saves the current bar colours before painting them black, so that onFullScreenExited can put
     * them back. It also stops the host's refresh indicator while in full screen.
     */
    override fun onFullScreenEntered() {
        try {
            activity?.let {
                savedStatusBarColor = it.window.statusBarColor
                it.window.statusBarColor = ContextCompat.getColor(it, android.R.color.black)
                savedNavBarColor = it.window.navigationBarColor
                it.window.navigationBarColor = ContextCompat.getColor(it, android.R.color.black)
            }
            hostListener?.setRefreshing(false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment hideSystemUi error:", e, true)
        }
    }

    override fun onFullScreenExited() {
        try {
            activity?.window?.statusBarColor = savedStatusBarColor
            activity?.window?.navigationBarColor = savedNavBarColor
            hostListener?.setRefreshing(true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment showSystemUi error:", e, true)
        }
    }

    /**
     * Posting defers the row update until after any layout or scroll pass that RecyclerView is
     * running.
     */
    override fun notifyItemChangedAtPosition(position: Int, state: PlaybackState) {
        feedRecyclerView?.post(ItemUpdateRunnable(this, position, state))
    }

    override fun onPositionAction(position: Int) {}

    override fun onDataAction(data: Any?) {}

    /**
     * Handles only tags with the single-status prefix. It scans the adapter items for rows of type
     * 2 whose Feed has the answered WishID, and refreshes just the first match before returning.
     * Later duplicates of the same WishID are not refreshed.
     */
    override fun onWishRequestSuccess(wish: Wish, response: String?, requestTag: String?, message: String?) {
        if (requestTag != null && requestTag.startsWith("Request GetWishStatusSingle ")) {
            val wishId = wish.getID()
            try {
                val adapter = familyAdapter
                if (adapter != null) {
                    val items = adapter.items
                    try {
                        for (index in 0 until items.size) {
                            val item = items[index] as TypedItem
                            if (item.type == 2) {
                                val feed = item.value as? Feed
                                if (feed != null && feed.WishID == wishId) {
                                    adapter.notifyItemChanged(index)
                                    return
                                }
                            }
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("FamilyFeedAdapter updateWishStatus error:", e, true)
                    }
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("FamilyFragment handleWishStatusUpdate error:", e, true)
            }
        }
    }

    override fun onWishRequestFailed(wish: Wish, error: String?, code: Int) {}

    /**
     * Deletes through messageViewModel, then asks the shared profileViewModel to re-fetch
     * relations for the shown profile so that dependent data reloads.
     */
    fun deleteFeed(messageId: Long) {
        try {
            messageViewModel?.deleteFeed(messageId)
            currentProfile?.let { profileViewModel.fetchRelationById(it.ProfileID) }
            ActivityLogger.logActivityEvent(hostActivity, "ct_feed_delete_complete", true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment deleteFeed error:", e, true)
        }
    }

    /**
     * Reads the wish ids the adapter currently holds and schedules one debounced lookup with the
     * configured delay.
     */
    fun getWishStatus() {
        try {
            if (WishManager.getInstance().wishEnabled) {
                val wishIds = familyAdapter?.wishIds
                if (wishIds != null && wishIds.isNotEmpty()) {
                    fetchWishStatus(wishIds, WishManager.getInstance().wishDelayMillis.toLong())
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment getWishStatus error:", e, true)
        }
    }

    /**
     * Asks for confirmation first. MessageIdCallback receives the dialog's answer together with
     * feedId.
     */
    fun confirmDeleteMessage(feedId: Long) {
        val alertDialog = AlertDialogHelper(hostActivity)
        val callback = MessageIdCallback(this, feedId)
        try {
            alertDialog.listener = callback
        } catch (_: ClassCastException) {}
        alertDialog.showAlert("Delete", "Do you want to delete this message", "Yes", "No", true, false)
    }

    /**
     * Checks run in order. With no session token, a login prompt is shown and nothing is deleted.
     * Otherwise, the first attempt each day stores today's start-of-day millis and shows the
     * notice instead. Only after both checks does ownership decide the outcome: the poster gets a
     * confirmation dialog, and anyone else's delete runs at once.
     */
    override fun onFeedAction(feed: Feed) {
        var isOwner = false
        try {
            if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
                val alertDialog = AlertDialogHelper(hostActivity)
                val callback = FeedDeleteCallback(this)
                try {
                    alertDialog.listener = callback
                } catch (_: ClassCastException) {}
                alertDialog.showAlert("Delete", "Please Login to delete message", "Login", "Cancel", true, false)
                return
            }
            ActivityLogger.logActivityEvent(hostActivity, "ct_feed_delete_begin", true)
            // The stored value equals today's start of day only after the notice has been shown
            // today. A new calendar day therefore brings the notice back once.
            if (VVPollApp.getLongPref("ct_delete_feed_instructions") != AppUtils.getStartOfDayMillis(Calendar.getInstance())) {
                VVPollApp.setLongPref(AppUtils.getStartOfDayMillis(Calendar.getInstance()), "ct_delete_feed_instructions")
                val alertDialog = AlertDialogHelper(hostActivity)
                val callback = FeedOpenCallback(this, feed)
                try {
                    alertDialog.listener = callback
                } catch (_: ClassCastException) {}
                alertDialog.showAlert("There Is No Need To Delete Messages.", "MiraRen messages are not stored permanently on your phone.\n\nMessage is automatically cleared from phone after two days and it is brought back from server when you re open it.", "Delete", "Cancel", true, false)
                return
            }
            // A PostedByProfileID of 0 never counts as owned, even if the signed-in profile id is
            // also 0.
            isOwner = feed.PostedByProfileID != 0L && feed.PostedByProfileID == ProfileRepository.getInstance().profileId
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment onDeleteMessage error:", e, true)
            return
        }
        val feedId = feed.MessageID
        try {
            if (isOwner) {
                confirmDeleteMessage(feedId)
                return
            }
            deleteFeed(feedId)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment onDeleteMessage error:", e, true)
        }
    }

    override fun onFeedsMarkedRead(readFeeds: ArrayList<Feed>?) {}

    /**
     * Takes one of three branches: a result, an error code other than -1, or an exception when the
     * code is -1. Every branch marks the request done before calling updateRecyclerViewAdapter, so
     * the gate can open. When none of the three holds, nothing is logged and the list stays
     * unbuilt.
     */
    fun parseFamilyMembersResponse(response: FamilyResponse) {
        try {
            val result = response.result
            val exception = response.exception
            val errorCode = response.code

            if (result != null) {
                requestLog.add("Request family ")
                val famResp = response.result as? GetJSONResponseHelper.GetFamilyMembersResponse
                // A result of another type returns here after it has been logged, without
                // refreshing the list and with the progress views still showing.
                if (famResp == null) return
                try {
                    familyMembers = famResp.FamilyMembers
                    populateTreeAddOptions(familyMembers!!)
                    updateRecyclerViewAdapter()
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("FamilyFragment parseGetFamilyMembersResponse error:", e, true)
                }
                progressBar!!.visibility = View.GONE
                progressText!!.visibility = View.GONE
            } else if (errorCode != -1) {
                ApiErrorDialogs.showApiError(hostActivity, response.message, response.detail)
                progressBar!!.visibility = View.GONE
                progressText!!.visibility = View.GONE
                // Code 1 gets only the API error dialog. Any other code other than -1 also gets
                // the generic error dialog.
                if (errorCode != 1) {
                    ApiErrorDialogs.showDialog(activity, "Error", hostActivity!!.resources.getString(R.string.err_msg), hostActivity!!.resources.getString(R.string.ok), hostActivity!!.resources.getString(R.string.Cancel), 11, false)
                }
                requestLog.add("Request family ")
                familyMembers = ArrayList()
                updateRecyclerViewAdapter()
            } else if (exception != null) {
                requestLog.add("Request family ")
                progressBar!!.visibility = View.GONE
                progressText!!.visibility = View.GONE
                familyMembers = ArrayList()
                updateRecyclerViewAdapter()
                AppUtils.showGenericError(hostActivity, response.body, response.title, exception)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment parseGetFamilyMembersResponse error:", e, true)
        }
    }

    /**
     * Mirrors the family parser. The request is marked done on every branch, so a failed relation
     * lookup still lets the family list appear.
     */
    fun parseRelationLengthResponse(response: FamilyResponse) {
        try {
            val result = response.result
            val exception = response.exception
            if (result != null) {
                requestLog.add("Request relationLength ")
                val respRelationLength = response.result as? GetJSONResponseHelper.GetRelationLengthResponse
                if (respRelationLength == null) return
                try {
                    relationLength = respRelationLength
                    // A response with zero paths is treated like no response, so the adapter shows
                    // no relation row.
                    if (respRelationLength.TotalPaths == 0) relationLength = null
                    updateRecyclerViewAdapter()
                } catch (e: Exception) {
                    AppUtils.logThrowable(hostActivity, e)
                }
            } else if (response.code != -1) {
                requestLog.add("Request relationLength ")
                updateRecyclerViewAdapter()
                ApiErrorDialogs.showApiError(hostActivity, response.message, response.detail)
            } else if (exception != null) {
                requestLog.add("Request relationLength ")
                updateRecyclerViewAdapter()
                AppUtils.showGenericError(hostActivity, response.body, response.title, exception)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment parseGetRelationLengthResponse error:", e, true)
        }
    }

    /**
     * Records where the feed rows begin before the new feeds are posted, so that the scroll
     * listener can tell when the user has reached them.
     */
    fun updateFeeds(newFeeds: ArrayList<Feed>) {
        lastPosition = familyAdapter?.feedStart ?: -1
        feedRecyclerView?.post(PostFeedVisibilityRunnable(this, newFeeds))
    }

    /**
     * Rebuilds the list, then refetches relations for the shown profile. Contact relations are
     * fetched only when the contacts permission is held. Missing arguments count as false for the
     * edit and community flags.
     */
    fun updateRecyclerViewAdapter() {
        try {
            // The list is built only once both the family and the relation length requests are done
            if (requestLog.contains("Request family ") && requestLog.contains("Request relationLength ")) {
                familyAdapter?.refreshFamilyItems(relationLength, familyMembers, arguments?.getBoolean("CanEditProfile") == true, arguments?.getBoolean("IsCommunityPage") == true)
                adapterPosition = familyAdapter?.headerIndex
                currentProfile?.let { profileViewModel.fetchRelationById(it.ProfileID) }
                if (PermissionHelper(requireContext()).hasContactsPermissions()) {
                    currentProfile?.let {
                        profileViewModel.fetchContactRelations(listOf(it.ProfileID))
                    }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment updateRecyclerViewAdapter error p_id: ${currentProfile?.ProfileID}:", e, true)
        }
    }

    /**
     * Requires currentProfile to be non-null. Example: members Father 12, Spouse 30, Spouse 31
     * give IsFatherProfileID true, spcount 2 and spouseProfileId 31. Father is matched ignoring
     * case, while Spouse must match exactly. If several fathers appear, the last one wins.
     */
    fun populateTreeAddOptions(members: ArrayList<GetJSONResponseHelper.FamilyRelative>) {
        val profile = currentProfile!!
        var tao = treeAddOptions[profile.ProfileID]
        if (tao == null) {
            tao = GetJSONResponseHelper().TreeAddOptions()
        }

        tao.ProfileID = profile.ProfileID
        tao.FirstName = profile.Name
        tao.LastName = ""
        tao.Gender = profile.Gender
        tao.Image = profile.ImageURL

        var fatherProfileId: Long = 0
        var spcount = 0 // spouse count

        for (member in members) {
            if (member.RelationEng.equals("Father", ignoreCase = true)) {
                fatherProfileId = member.ProfileID
                continue
            }

            if (member.RelationEng == "Spouse") {
                spouseProfileId = member.ProfileID
                spcount += 1
            }
        }

        tao.IsFatherProfileID = (fatherProfileId != 0L)
        tao.spcount = spcount

        treeAddOptions[profile.ProfileID] = tao
    }

    /**
     * Parses the shown profile from the CurrentProfile JSON argument and clears requestLog before
     * starting any request. The family request always runs. When the relation request is skipped,
     * its tag is logged directly, and a later family response then opens the gate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val gson = Gson()
        val profileJson = arguments?.getString("CurrentProfile")
        currentProfile = gson.fromJson(profileJson, ProfileInfo::class.java)
        requestLog.clear()

        val myProfile = ProfileRepository.getInstance().profile

        val api = familyViewModel!!
        val p = currentProfile!!
        val priority = Request.Priority.HIGH
        api.getFamilyMembers("Request family " + p.ProfileID, forceRefresh, priority, p.ProfileID).observe(viewLifecycleOwner, feedObserver)

        // Covers three cases: no signed-in profile, viewing your own profile, or a profile outside
        // the current community. In each of them no relation length request is made.
        if (myProfile != null && myProfile.ProfileID != 0L) {
            if (myProfile.ProfileID != p.ProfileID) {
                if (AppUtils.isCurrentCommunityId(p.ProfileID)) {
                    api.getRelationLength(myProfile.ProfileID, "Request relationLength " + p.ProfileID, p.ProfileID, forceRefresh, priority).observe(viewLifecycleOwner, relationObserver)
                } else {
                    // No refresh is called here, because the pending family response will call
                    // updateRecyclerViewAdapter itself.
                    requestLog.add("Request relationLength ")
                }
            } else {
                requestLog.add("Request relationLength ")
                updateRecyclerViewAdapter()
            }
        } else {
            requestLog.add("Request relationLength ")
            updateRecyclerViewAdapter()
        }

        forceRefresh = false

        profileViewModel.repository.feedsResult.observe(viewLifecycleOwner, ProfileFlowCallback(this, 0) as (Any?) -> Unit)
        profileViewModel.matchedProfiles.observe(viewLifecycleOwner, FeedStateObserver(this, 0) as (Any?) -> Unit)
        profileViewModel.contactRelations.observe(viewLifecycleOwner, FamilyObserver(this, 0))
        profileViewModel.premiumFamilyEvent.observe(viewLifecycleOwner, ProfileOptionHandler(this, 0))
        profileViewModel.refreshEvent.observe(viewLifecycleOwner, ProfileActionHandler(this, 0))
        // Observers are registered before this fetch, so its result reaches them through
        // viewLifecycleOwner.
        currentProfile?.let { profileViewModel.fetchRelationById(it.ProfileID) }
    }

    /**
     * Keeps the activity in hostActivity for the dialogs and logging used later. It also finds the
     * list and progress views that the parse methods hide.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        hostActivity = activity
        val rootView = inflater.inflate(R.layout.family_fragment, container, false)
        feedRecyclerView = rootView.findViewById(R.id.recyclerView)
        progressBar = rootView.findViewById(R.id.progressBar)
        progressText = rootView.findViewById(R.id.progressText)
        progressText?.let { PlaylistListBundleCreator.setTranslatedText(it, "Loading.Please wait...") }
        AppUtils.applyAppFont(progressText)
        return rootView
    }

    /**
     * Cancels a pending wish lookup and detaches its listeners, so that a late run does not reach
     * this fragment after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            val task = wishStatusTask
            if (task != null) {
                wishHandler.removeCallbacks(task)
                task.detachListeners()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FamilyFragment onDestroyView error:", e, true)
        }
    }

    /**
     * hostListener stays null when the context does not implement FeedView. Every later use of it
     * is null-safe.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            hostListener = context as? FeedView
        } catch (_: ClassCastException) {}
    }

    override fun onDetach() {
        hostListener = null
        super.onDetach()
    }

    /**
     * Sets the layout manager and animator before calling the base class. The player container is
     * the host's empty view when that is an AspectRatioFrameLayout, and otherwise this layout's
     * fullscreen_container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        feedRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        feedRecyclerView!!.itemAnimator = CustomItemAnimator()
        super.onViewCreated(view, savedInstanceState)
        playerContainer = (hostListener?.getEmptyView() as? AspectRatioFrameLayout)
            ?: view.findViewById(R.id.fullscreen_container)
        setupPlayerContainer()

        familyViewModel = ViewModelProvider.create(this)[CTProfileAPIViewModel::class]
        val factory = CacheViewModelFactory()
        feedProfileViewModel = ViewModelProvider(this, factory)[FeedProfileViewModel::class]

        val messageFactory = MatrimonyDataViewModelFactory(GameLiveListener())
        messageViewModel = ViewModelProvider(this, messageFactory)[SyncViewModel::class]

        profileActivity = (activity as? ViewProfileActivity)

        // The adapter uses this fragment for wish requests and responses, and an inner
        // FeedDataListener for per-row data requests.
        val adapter = FamilyFeedAdapter(requireContext(), viewLifecycleOwner, profileViewModel)
        familyAdapter = adapter
        adapter.wishRequest = this
        adapter.profileListener = FeedDataListener()
        adapter.wishResponder = this
        feedRecyclerView?.adapter = adapter
        feedRecyclerView?.setOnTouchListener(ProfileTouchListener(this))
        feedRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollDistance = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    // reachedFeeds is true when lastPosition is known and not below the first
                    // visible row. Example: lastPosition 3 with firstVisible 5 gives true, and
                    // lastPosition -1 always gives false.
                    val firstVisible = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                    val reachedFeeds = lastPosition in 0..firstVisible
                    if (dy != 0) {
                        userScrolled = true
                        scrollDistance += abs(dy)
                        // Example: dy of 20, 20 and 20 sums to 60, and 60 > 50 posts
                        // ResetStateRunnable when no scroll is pending. While one is pending, only
                        // scrollPastThreshold is set.
                        if (scrollDistance > scrollThreshold && !scrollPending) {
                            feedRecyclerView?.post(ResetStateRunnable(this@FamilyFragment))
                        } else if (scrollDistance > scrollThreshold) {
                            scrollPastThreshold = true
                        }
                        profileActivity?.setScrollingState(reachedFeeds)
                    } else if (userScrolled) {
                        profileActivity?.setScrollingState(reachedFeeds)
                    }
                    profileActivity?.handleScroll(dy)
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("FamilyFragment scroll listener error:", e, true)
                }
            }
        })
    }

    /**
     * Handles row-level requests from the adapter. Profile data is observed with the row position
     * so that the right row can be updated. A wish status reply comes back through this fragment's
     * onWishRequestSuccess.
     */
    inner class FeedDataListener : VHDataListener {
        override fun onReqGetBasicFeedProfile(userId: Long, type: Long, position: Int) {
            feedProfileViewModel?.loadBasicFeedProfile(type, position, userId)?.observe(viewLifecycleOwner, FeedPositionCallback(this@FamilyFragment, position) as (Any?) -> Unit)
        }

        override fun onReqGetWishStatus(wishId: Long, position: Int) {
            val wish = Wish()
            wish.setID(wishId)
            wish.setWishListener(this@FamilyFragment)
            wish.getWishStatus()
        }
    }
}
