package app.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comments.WishLoadRunnable
import app.data.Status
import app.layout.CustomItemAnimator
import app.viewmodel.CTMatrimonyViewModelFactory
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedDownloadViewModel
import app.viewmodel.FeedProfileViewModel
import app.viewmodel.MatrimonyViewModel
import app.viewmodel.UserViewModel
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.model.json.Feed
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * A feed tab of one message type: argument "feedType" is the type code and "messageType" the whole
 * MessageType as JSON (FeedPagerAdapter). The first-commit pieces do the tab's work: the type's
 * feeds are read from the database (UpdateFeedsCoroutine), matched with the member's contacts when
 * allowed, and laid out as rows (FeedTypeItemsLoader); FeedTypeScrollListener and FeedTypeTouchListener
 * follow the scroll, RefreshListener hands a pull to the host, which fetches from the server and
 * then has the tab read its feeds again (resetState).
 */
class FeedTypeFragment : AllFeedsFragment() {

    /** The tab's message type code, as FeedPagerAdapter puts it in the arguments. */
    @JvmField var feedType: String = ""
    // The host, as the first-commit pieces name it (hostCallbacks of the all-feeds tab).
    @JvmField var callback: FeedView? = null
    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    // Scroll since the last idle state; past 50 the playing row is checked (ScrollStateResetTask).
    @JvmField var scrollDistance = 0
    // True while a finger is on the list; a check that came meanwhile waits in hasPendingRefresh.
    @JvmField var hasPendingLoad = false
    @JvmField var hasPendingRefresh = false
    // The first row in view when a drag began; -1 when no drag is followed.
    @JvmField var lastIndex = -1
    // The pending wish status lookup, cancelled when a drag begins.
    @JvmField var feedRunnable: WishLoadRunnable? = null
    @JvmField var feedRequested = false
    // Scroll banner group rows (type 33) that lead the list.
    @JvmField val tabItems = ArrayList<Any?>()
    val unreadCounts = ConcurrentHashMap<String, Int>()
    @JvmField val moreFeedViewModel: Lazy<FeedDownloadViewModel> = lazy { (parentFragment as FeedFilterFragment).getFeedViewModel() }
    val matrimonyViewModel: Lazy<MatrimonyViewModel> = lazy {
        ViewModelProvider(requireActivity(), MatrimonyFactory(this).invoke() as CTMatrimonyViewModelFactory).get(MatrimonyViewModel::class.java)
    }
    val tabViewModel: Lazy<UserViewModel> = activityViewModels()

    fun getFeedType(): String = feedType

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = hostCallbacks
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedType = arguments?.getString("feedType") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        feedViewModel = ViewModelProvider(viewModelStore, CacheViewModelFactory(), defaultViewModelCreationExtras).get(FeedProfileViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_all_feeds, container, false)

        progressLayout = view.findViewById(R.id.layout_progress)
        val tv = view.findViewById<TextView>(R.id.progressText)
        tv.text = CTLangManager.getInstance().translate("Loading.Please wait...")
        AppUtils.applyAppFont(tv)
        progressLayout.visibility = View.GONE

        playerContainer = view.findViewById(R.id.fullscreen_container)
        setupPlayerContainer()

        recyclerView = view.findViewById(R.id.recycler_msgs)
        val layoutMgr = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutMgr
        recyclerView?.itemAnimator = CustomItemAnimator()
        val adapter = MessageFeedAdapter(requireActivity(), ArrayList<Feed>(), true)
        recyclerView?.setHasFixedSize(false)
        recyclerView?.adapter = adapter
        adapter.commentSheetHost = this
        recyclerView?.setOnTouchListener(FeedTypeTouchListener(this))
        recyclerView?.addOnScrollListener(FeedTypeScrollListener(this))

        swipeRefresh = view.findViewById(R.id.swipe_container)
        swipeRefreshLayout = swipeRefresh
        swipeRefresh?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        setRefreshing(false)
        swipeRefresh?.setOnRefreshListener(RefreshListener(this))

        // The member's contacts matched with the feeds' related profiles (UpdateFeedsContacts).
        tabViewModel.value.matchedProfiles.observe(viewLifecycleOwner) { value ->
            val resource = value?.takeIfTag(feedType) ?: return@observe
            if (resource.status == Status.SUCCESS && resource.data != null) {
                try {
                    BaseFeedFragment.attachPersonalTargeting(feeds, resource.data)
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("FeedTypeFragment matchedProfileIDsData observe error :", e, true)
                }
            }
            if (resource.status != Status.LOADING) displayFeeds()
        }
        // The type's "more" feeds downloaded after a feed download (FeedDataObserver, for the tab in
        // view): WishStatusObserver has the tab read its feeds again.
        val moreFeeds = WishStatusObserver(this)
        moreFeedViewModel.value.repository.authResult.observe(viewLifecycleOwner) { value ->
            if (userVisible && value != null) moreFeeds.onChanged(value)
        }
        return view
    }

    /** Reads the type's feeds from the database again (UpdateFeedsCoroutine), then shows them. */
    override fun reloadFeeds() {
        if (activity == null) return
        isLoading = true
        lifecycleScope.launch(Dispatchers.IO) { UpdateFeedsCoroutine(this@FeedTypeFragment).run() }
    }

    /** The type's feeds changed on the server (WishStatusObserver): they are read again. */
    fun refreshFeeds() {
        reloadFeeds()
    }

    /** Lays the feeds read out as the list's rows (FeedTypeItemsLoader). */
    fun displayFeeds() {
        val adapter = recyclerView?.adapter as? MessageFeedAdapter ?: return
        lifecycleScope.launch(Dispatchers.IO) { FeedTypeItemsLoader(this@FeedTypeFragment, adapter.feedData, adapter).load() }
    }

    /** The rows shown are dropped before the new ones go in; the video playing stops. */
    fun prepareList() {
        releasePlayer()
        (recyclerView?.adapter as? MessageFeedAdapter)?.feedData?.rows?.clear()
    }

    /** The load ended: the progress and the refresh indicator go. */
    fun setRecyclerViewVisible(list: RecyclerView?) {
        hideLoading()
        setRefreshing(false)
        isLoading = false
        list?.visibility = View.VISIBLE
    }

    /** The saved scroll state comes back after a reload; a position >= 0 is scrolled to. */
    fun scrollToPosition(position: Int) {
        if (savedLayoutState != null) {
            recyclerView?.layoutManager?.onRestoreInstanceState(savedLayoutState)
            savedLayoutState = null
        } else if (position >= 0) {
            recyclerView?.layoutManager?.scrollToPosition(position)
        }
    }

    /** Rows in view are marked read and their wishes asked; the tabs count their unread feeds again. */
    fun updateUnreadCounts() {
        if (userVisible) {
            markFeedsAsRead()
            checkWishStatus(recyclerView)
        }
        (parentFragment as? FeedFilterFragment)?.setUnreadCount()
    }

    /** The rows passed since a drag began are marked read (as far as the rows in view). */
    fun markFeedsAsRead(lastIndex: Int) {
        markFeedsAsRead()
    }

    /** The scroll passed its threshold: the row most in view plays. */
    fun onScrollThresholdReached() {
        checkVisibilityAndSetPlayingPosition()
    }

    /** Asks the view model to prefetch from the first fully visible row, as OtherCommFeedsFragment. */
    fun prefetchFeeds() {
        try {
            val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
            var firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstPosition == -1) firstPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            val adapter = recyclerView?.adapter
            if (firstPosition != -1 && adapter is MessageFeedAdapter) {
                feedViewModel!!.updateFeeds(firstPosition, ArrayList(adapter.feedData.rows)).observe(this, BooleanObserver())
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedTypeFragment prefetchFeeds error :", e, true)
        }
    }

    override fun fetchWishStatus(chatIds: ArrayList<Long?>, millis: Long) {
        super.fetchWishStatus(chatIds, millis)
        feedRunnable = scheduledRunnable
    }
}

/** The matrimony tab's selection details (FetchMatrimonySelectionDetailsCoroutine). */
internal suspend fun MatrimonyViewModel.fetchSelectionDetails() {
    app.viewmodel.FetchMatrimonySelectionDetailsCoroutine(this).run()
}
