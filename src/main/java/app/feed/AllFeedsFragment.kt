package app.feed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comments.WishLoadRunnable
import app.inbox.ScrollBannerGroupData
import app.viewmodel.BannerViewModel
import app.viewmodel.FeedDownloadViewModel
import androidx.lifecycle.ViewModel
import com.miraren.auth.ui.LiveDataObserverWrapper
import com.miraren.inbox.MessageFeedActivity
import app.feed2.FeedComposer
import app.layout.CustomItemAnimator
import app.model.TypedItem
import app.model.Wish
import app.play.ui.PlaybackState
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedProfileViewModel
import app.wish.WishManager
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.model.json.Feed
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The all-feeds tab: the feeds of the table (newest display order first) in pages, read from the
 * database on the IO dispatcher. A pull to refresh asks the host to fetch from the server
 * (hostCallbacks.requestFeeds); resetState then reads the first page again.
 */
open class AllFeedsFragment : BaseFeedFragment(), Wish.WishListener {

    @JvmField protected var feedViewModel: FeedProfileViewModel? = null
    lateinit var progressLayout: LinearLayout
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField val feeds = ArrayList<Feed>()
    // Lowest display order read so far; the next page is read below it. -1 before any load.
    @JvmField var minDisplayOrder = -1L
    // True while a page is being read, so the scroll listener starts no second read.
    @JvmField var isLoading = false
    // Set when a scroll posted its BannerResetRunnable (kind 1), which clears it again.
    @JvmField var unreadLoaded = false
    @JvmField var hostCallbacks: FeedView? = null
    var savedLayoutState: Parcelable? = null
    @JvmField protected var userVisible = false
    private var savedNavigationBarColor: Int = -1
    private var savedStatusBarColor: Int = -1
    @JvmField val mainHandler = Handler()
    @JvmField var scheduledRunnable: WishLoadRunnable? = null
    // Absolute scroll since the last idle state (AllFeedsScrollListener).
    @JvmField var pendingCount = 0
    // True while a finger is on the list (ScrollTouchListener).
    @JvmField var bannerShown = false
    // True while a next page is read, and once the last page was read (no more to read).
    @JvmField var needsReload = false
    // The page read by loadMoreFeedsSuspend, applied on the main thread.
    @JvmField var pendingFeeds: ArrayList<Feed>? = null
    // Asks for the next page when the list nears its end (AllFeedsScrollListener).
    @JvmField var pendingCallback: LoadMoreCallback? = null

    /** The screen's banner view model (MessageFeedActivity.bannerViewModel), shared by its tabs. */
    @JvmField val bannerViewModel: Lazy<ViewModel> = lazy { (requireActivity() as MessageFeedActivity).bannerViewModel.value }
    /** The activity's feed download view model; its authResult tagged "Main" has MainTabObserver show the banner groups. */
    @JvmField val feedsViewModelHolder: Lazy<ViewModel> = lazy { (requireActivity() as MessageFeedActivity).feedListViewModel }
    /** The scroll banner groups to show at the list's top (ContactListObserver). */
    @JvmField val pendingBanners = ArrayList<ScrollBannerGroupData>()
    /** Set once the banner groups were asked for or came. */
    @JvmField var refreshRequested = false

    /** The list's load-more request; a holds the list's fragment. */
    class LoadMoreCallback(@JvmField val a: Any)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            hostCallbacks = context as FeedView
        } catch (_: ClassCastException) {
        }
    }

    override fun onDetach() {
        hostCallbacks = null
        super.onDetach()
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
        adapter.dataListener = ProfileFeedListener(this)
        recyclerView?.setHasFixedSize(false)
        recyclerView?.adapter = adapter
        adapter.commentSheetHost = this
        pendingCallback = LoadMoreCallback(this)
        recyclerView?.addOnScrollListener(AllFeedsScrollListener(this))
        recyclerView?.setOnTouchListener(ScrollTouchListener(this))

        swipeRefresh = view.findViewById(R.id.swipe_container)
        swipeRefresh?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        setRefreshing(false)
        // A pull stops the video and hands the refresh to the host (showProgress), which fetches
        // from the server and then resets the list; without a host it just stops.
        swipeRefresh?.setOnRefreshListener(FeedRefreshCallback(this))
        // The banner groups the screen loads (BannerViewModel.refreshBanners) come before the feed rows.
        if (activity is MessageFeedActivity) {
            (bannerViewModel.value as BannerViewModel).repository.bannersFlow.observe(viewLifecycleOwner, ContactListObserver(this))
            (feedsViewModelHolder.value as FeedDownloadViewModel).authResult.observe(viewLifecycleOwner, LiveDataObserverWrapper(MainTabObserver(this) as (Any?) -> Unit))
        }
        return view
    }

    /** Shows the fragment's feeds (as read and filtered) as the list's rows, the banner groups ahead of them. */
    fun startFeedLoad() {
        startFeedLoad(FeedComposer.getRowModelsFromFeeds(feeds))
        hideLoading()
        setRefreshing(false)
    }

    private fun startFeedLoad(rows: ArrayList<TypedItem>) {
        val adapter = recyclerView?.adapter as? MessageFeedAdapter ?: return
        releasePlayer()
        adapter.feedData.replaceRows(rows)
        adapter.notifyDataSetChanged()
        // the banner groups already come stay ahead of the rows read again
        if (pendingBanners.isNotEmpty()) updateUserActionItem()
    }

    /** Puts the banner groups (pendingBanners) and the top promotion rows ahead of the feed rows (AllFeedsPromotionsCoroutine). */
    fun updateUserActionItem() {
        val adapter = recyclerView?.adapter as? MessageFeedAdapter ?: return
        lifecycleScope.launch { AllFeedsPromotionsCoroutine(this@AllFeedsFragment, adapter.feedData, adapter).run() }
    }

    /** The promotion rows (live housie games and their banners, types 18 and 24) that lead the list now; they stay at its top. */
    fun buildTopBannerRows(adapterModel: FeedComposer): ArrayList<TypedItem> {
        val promotions = ArrayList<TypedItem>()
        for (row in adapterModel.rows) {
            if (row.type == 33) continue
            if (row.type != 18 && row.type != 24) break
            promotions.add(row)
        }
        return promotions
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            scheduledRunnable?.let {
                mainHandler.removeCallbacks(it)
                it.detachListeners()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AllFeedsFragment onDestroyView error :", e, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // A page the pager made visible before its view existed reads its first page now.
        if (userVisible && feeds.size == 0 && !isLoading) {
            reloadFeeds()
        } else if (userVisible && feeds.size > 0) {
            checkWishStatus(recyclerView)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (view == null || !userVisible) return
        hostCallbacks?.showSearch(false)
        if (feeds.size == 0) {
            progressLayout.visibility = View.VISIBLE
            reloadFeeds()
        } else {
            markFeedsAsRead()
            checkWishStatus(recyclerView)
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        swipeRefresh?.setRefreshing(refreshing)
    }

    /** Forgets the pages read so far and the scroll position, then reads the first page again. */
    fun resetState() {
        minDisplayOrder = -1L
        needsReload = false
        unreadLoaded = false
        savedLayoutState = null
        recyclerView?.layoutManager?.scrollToPosition(0)
        reloadFeeds()
    }

    /** Reads the first page of feeds from the database and shows it in place of the list. */
    open fun reloadFeeds() {
        if (activity == null) return
        isLoading = true
        lifecycleScope.launch(Dispatchers.IO) {
            var rows: ArrayList<TypedItem>? = null
            var page: ArrayList<Feed>? = null
            try {
                val newFeeds: ArrayList<Feed> = AppDatabase.getInstance().getMyCommFeeds(0L, "20", false)
                if (newFeeds.isNotEmpty()) minDisplayOrder = newFeeds[0].DisplayOrder.toLong()
                updateMinDisplayOrder(this@AllFeedsFragment, newFeeds)
                page = newFeeds
                rows = FeedComposer.getRowModelsFromFeeds(newFeeds)
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("AllFeedsFragment reloadFeeds error :", e, true)
            }
            withContext(Dispatchers.Main) {
                if (rows != null && page != null) {
                    feeds.clear()
                    feeds.addAll(page)
                    startFeedLoad(rows)
                }
                if (savedLayoutState != null) {
                    recyclerView?.layoutManager?.onRestoreInstanceState(savedLayoutState)
                    savedLayoutState = null
                }
                hideLoading()
                setRefreshing(false)
                isLoading = false
                if (userVisible) {
                    markFeedsAsRead()
                    checkWishStatus(recyclerView)
                }
            }
        }
    }

    /** Reads the next page (below minDisplayOrder) and appends its rows (loadMoreFeedsSuspend). */
    fun loadMoreFeeds() {
        if (activity == null) return
        lifecycleScope.launch { loadMoreFeedsSuspend(this@AllFeedsFragment, recyclerView?.adapter as? MessageFeedAdapter) }
    }

    /** Appends the rows of the page read; an empty page ends the paging (needsReload stays set). */
    fun applyPendingFeeds() {
        val page = pendingFeeds ?: ArrayList()
        pendingFeeds = null
        val adapter = recyclerView?.adapter as? MessageFeedAdapter
        if (page.isNotEmpty() && adapter != null) {
            val rows = FeedComposer.getRowModelsFromFeeds(page)
            val start = adapter.feedData.rows.size
            adapter.feedData.rows.addAll(rows)
            adapter.notifyItemRangeInserted(start, rows.size)
        }
        needsReload = page.isEmpty()
    }

    /**
     * The page's feeds of a member who shared contacts; their contact relations are asked with
     * the list's own (OtherCommFeedsFragment, MyFeeds), which this list has no answer path for:
     * the page is shown with the targeting the server sent (a refresh, "All Feeds", the whole list).
     */
    fun loadRelativeContacts(tag: String, feeds: ArrayList<Feed>) {
        if (tag == "All Feeds") startFeedLoad() else applyPendingFeeds()
    }

    /** The list came to rest: the row most in view plays. */
    fun onScrollIdle() {
        checkVisibilityAndSetPlayingPosition()
    }

    /** The rows passed since the drag began (at position from) are marked read. */
    fun trackScrollFrom(from: Int) {
        markFeedsAsRead()
    }

    /** The wish status of the rows in view is asked. */
    fun updateVisibleItems(recyclerView: RecyclerView) {
        checkWishStatus(recyclerView)
    }

    companion object {
        /** Only ever lowers the fragment's value. */
        @JvmStatic
        fun updateMinDisplayOrder(fragment: AllFeedsFragment, newFeeds: ArrayList<Feed>) {
            for (feed in newFeeds) {
                if (fragment.minDisplayOrder < 0 || feed.DisplayOrder < fragment.minDisplayOrder)
                    fragment.minDisplayOrder = feed.DisplayOrder
            }
        }

        /** ScrollBannerAnimationCoordinator animates no banner (no class registers one; the banner rows play their own animations), so none runs to stop. */
        @JvmStatic
        fun stopBannerAnimationIfHidden() {
        }
    }

    /**
     * Marks the unread feeds (not type 2) from the top through the bottom visible row read, as
     * OtherCommFeedsFragment.markFeedsAsRead; the store runs off the main thread.
     */
    fun markFeedsAsRead() {
        try {
            val adapter = recyclerView?.adapter as? MessageFeedAdapter ?: return
            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
            var last = layoutManager.findLastCompletelyVisibleItemPosition()
            if (last == RecyclerView.NO_POSITION) last = layoutManager.findLastVisibleItemPosition()
            if (last == RecyclerView.NO_POSITION || adapter.itemCount <= last) return
            AppExecutors.getInstance().ioExecutor.execute {
                val unread = ArrayList<Feed>()
                for (i in 0..last) {
                    val item = adapter.getItemAt(i) as TypedItem? ?: continue
                    val feed = item.value
                    if (feed is Feed && feed.WhenRead <= 0 && item.type != 2) unread.add(feed)
                }
                val marked = BaseFeedFragment.persistReadStatus(unread)
                if (marked.size > 0) {
                    AppExecutors.getInstance().mainExecutor.execute { onFeedsMarkedRead(ArrayList<Feed?>(marked)) }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AllFeedsFragment markFeedsAsRead error :", e, true)
        }
    }

    override fun onFeedsMarkedRead(feedsMarkedRead: ArrayList<Feed?>) {
        hostCallbacks?.showFeeds(feedsMarkedRead)
    }

    override fun getFeeds(): ArrayList<Feed> {
        return feeds
    }

    override fun getVideoAdapter(): RecyclerView.Adapter<*>? {
        return recyclerView?.adapter
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override fun getFeedViewModel(): FeedProfileViewModel? {
        return feedViewModel
    }

    override fun notifyItemChangedAtPosition(i: Int, state: PlaybackState?) {
        val adapter = recyclerView?.adapter as? MessageFeedAdapter ?: return
        recyclerView!!.post(AdapterNotifyRunnable(adapter, i, state))
    }

    override fun onFullScreenEntered() {
        try {
            if (activity != null) {
                savedStatusBarColor = requireActivity().window.statusBarColor
                requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), android.R.color.black)
                savedNavigationBarColor = requireActivity().window.navigationBarColor
                requireActivity().window.navigationBarColor = ContextCompat.getColor(requireActivity(), android.R.color.black)
            }
            hostCallbacks?.setRefreshing(false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AllFeedsFragment hideSystemUi error:", e, true)
        }
    }

    override fun onFullScreenExited() {
        try {
            if (activity != null) {
                requireActivity().window.statusBarColor = savedStatusBarColor
                requireActivity().window.navigationBarColor = savedNavigationBarColor
            }
            hostCallbacks?.setRefreshing(true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AllFeedsFragment showSystemUi error:", e, true)
        }
    }

    override fun fetchWishStatus(chatIds: ArrayList<Long?>, millis: Long) {
        // Each call replaces the pending lookup, so only the latest list runs after the delay.
        if (chatIds.size != 0 && WishManager.getInstance()!!.wishEnabled) {
            scheduledRunnable?.let { mainHandler.removeCallbacks(it) }
            scheduledRunnable = WishLoadRunnable(chatIds, this)
            mainHandler.postDelayed(scheduledRunnable!!, millis)
        }
    }

    override fun onWishRequestFailed(wish: Wish, key: String, status: Int) {}

    override fun onWishRequestSuccess(g: Wish, connID: String, request: String, response: String) {
        if (request == "Request GetWishStatusSingle " + g.ID) {
            parseWishStatusResponse(g.ID)
        }
    }
}
