/*
 * Shows a list of feeds read from the local database in a RecyclerView backed by a
 * MessageFeedAdapter, with pull-to-refresh, a loading overlay and a fullscreen player container.
 * Becoming visible through setUserVisibleHint either reuses the rows already present (prefetch,
 * mark read, check wish status) or shows the overlay and calls updateFeeds(true). That load reads
 * feeds off the main thread and swaps them into feeds on the main thread. It then either asks
 * sharedViewModel for matched profiles, leaving the next step to the matchedProfiles observer, or
 * calls finishLoading directly. Most methods dereference recyclerView with !!, so onCreateView
 * must have run first; EventBus delivery only happens between onStart and onStop.
 */
package app.feed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.ResultCallback
import com.miraren.auth.ui.LiveDataObserverWrapper
import app.comments.WishLoadRunnable
import app.inbox.GameLiveListener
import app.layout.CustomItemAnimator
import app.model.TypedItem
import app.model.Wish
import app.permissions.PermissionHelper
import app.play.ui.PlaybackState
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedDownloadViewModel
import app.viewmodel.FeedProfileViewModel
import app.viewmodel.UserViewModel
import app.wish.WishManager
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.model.json.Feed
import com.miraren.translation.CTLangManager
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OtherCommFeedsFragment : BaseFeedFragment(), Wish.WishListener {

    /**
     * Built in onCreateView against this fragment's own viewModelStore, so each fragment instance
     * has its own FeedProfileViewModel; prefetchFeeds dereferences it with !! and needs that to
     * have happened.
     */
    private var feedViewModel: FeedProfileViewModel? = null
    /**
     * Activity-scoped, so other fragments of the same activity share this instance; its
     * matchedProfiles is observed in onCreateView.
     */
    private val sharedViewModel: UserViewModel by activityViewModels()
    lateinit var progressLayout: LinearLayout
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * While false and the adapter already has rows, becoming visible reuses those rows instead of
     * reloading; updateFeeds clears it at the start of each run.
     */
    @JvmField var needsRefresh = false
    /**
     * Mirrors the last setUserVisibleHint value; onResume and updateFeeds do nothing without it.
     */
    @JvmField var userVisible = false
    /**
     * Replaced only on the main thread inside updateFeeds (clear then addAll) and handed out as-is
     * by getFeeds.
     */
    @JvmField val feeds = ArrayList<Feed>()
    lateinit var scrollListener: LoadMoreFeeds
    /**
     * Starts at -1; a full load seeds it with the first feed's DisplayOrder and
     * updateMinDisplayOrder lowers it, e.g. orders 5, 3, 8 give 5 then 3.
     */
    var minDisplayOrder = -1L
    @JvmField var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Sent as the change payload for the hashtag row in updateUnreadCountInHashTagItem.
     */
    val unreadCounts = ConcurrentHashMap<String, Int>()
    @JvmField var progressShown = false
    val commViewModel : FeedDownloadViewModel by activityViewModels()
    /**
     * Layout manager state read back from the saved bundle; resetScrollPosition sets it to null.
     */
    var savedLayoutState: Parcelable? = null
    @JvmField var hostCallback: FeedView? = null
    /**
     * Both colours stay -1 until onFullScreenEntered records the window's real ones.
     */
    private var savedNavigationBarColor: Int = -1
    private var savedStatusBarColor: Int = -1
    /**
     * Schedules pendingDelayedTask; the same handler must be used to remove it.
     */
    @JvmField val handler = Handler()
    /**
     * Only the most recent WishLoadRunnable; fetchWishStatus cancels the previous one before
     * replacing it, and onDestroyView cancels and detaches it.
     */
    @JvmField var pendingDelayedTask: WishLoadRunnable? = null
    @JvmField var pendingLoad = false
    @JvmField var pendingRefresh = false
    @JvmField var pendingPosition = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a FeedView leaves hostCallback null, which is why every use goes
            // through ?.
            hostCallback = context as FeedView
        } catch (_: ClassCastException) {
        }
    }

    override fun onDetach() {
        // Dropped on detach so no host reference outlives the attachment.
        hostCallback = null
        super.onDetach()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Recreating the view while the fragment lives returns the same FeedProfileViewModel from
        // this store.
        feedViewModel = ViewModelProvider(viewModelStore, CacheViewModelFactory(), defaultViewModelCreationExtras).get(FeedProfileViewModel::class.java)
        val view =  inflater.inflate(R.layout.fragment_all_feeds, container, false)

        progressLayout = view.findViewById(R.id.layout_progress)
        val pbr = view.findViewById<ProgressBar>(R.id.progressBar)
        val tv = view.findViewById<TextView>(R.id.progressText)
        tv.text = CTLangManager.getInstance().translate("Loading.Please wait...")
        AppUtils.applyAppFont(tv)
        // Hidden at first; setUserVisibleHint shows it before a full load and finishLoading hides
        // it again.
        progressLayout.visibility = View.GONE

        playerContainer = view.findViewById(R.id.fullscreen_container)
        setupPlayerContainer()

        recyclerView = view.findViewById(R.id.recycler_msgs)
        val layoutMgr = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutMgr
        recyclerView?.itemAnimator = CustomItemAnimator()
        // Starts with an empty list; rows reach the adapter later, not from the feeds field
        // directly.
        val adapter = MessageFeedAdapter(requireActivity(), ArrayList<Feed>(), true)
        adapter.dataListener =  GameLiveListener(this, 3)
        recyclerView?.setHasFixedSize(false)
        recyclerView?.adapter = adapter
        adapter.commentSheetHost = this
        recyclerView?.setOnTouchListener(FeedTouchListener(this))
        recyclerView?.addOnScrollListener(OtherCommFeedsScrollListener(this))
        this.scrollListener = LoadMoreFeeds(this)


        swipeRefresh = view.findViewById(R.id.swipe_container)
        swipeRefresh?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Must come after swipeRefresh is found, since setRefreshing uses !!.
        setRefreshing(false)
        swipeRefresh?.setOnRefreshListener(FeedLoadCompleteListener(this))

        // Bound to viewLifecycleOwner so it stops with the view. updateFeeds does not call
        // finishLoading after fetchMatchedProfileTargeting, so that path continues only through
        // this observer.
        sharedViewModel.matchedProfiles.observe(viewLifecycleOwner, LiveDataObserverWrapper(ResultCallback(this, 1)))
        return view
    }


    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop; onTabChangeEvent is received only while started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            pendingDelayedTask?.let {
                // Removing the runnable keeps a pending wish lookup from firing after the view is
                // gone; the runnable's listeners are detached as well.
                this.handler.removeCallbacks(it)
                it.detachListeners()
            }
        }catch (e: Exception){
            ActivityLogger.logErrorReport("OtherCommFeedsFragment onDestroyView error :",e, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing to refresh until a load has filled feeds and the page is visible.
        if (this.userVisible && this.feeds.size > 0) {
            this.prefetchFeeds()
            this.checkWishStatus(this.recyclerView)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            // Same key as onSaveInstanceState writes; onViewStateRestored reads it again, storing
            // the same value.
            savedLayoutState = savedInstanceState.getParcelable("recyclerLayoutMgrPosition")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try{
            val layoutManager = recyclerView!!.layoutManager
            if (layoutManager != null) {
                // Stores the layout manager's own scroll state under the key the restore methods
                // read.
                outState.putParcelable("recyclerLayoutMgrPosition", layoutManager.onSaveInstanceState())
            }
            super.onSaveInstanceState(outState)
        }catch (e: Exception){
            ActivityLogger.logErrorReport("OtherCommFeedsFragment onSaveInstanceState`error :",e, true)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            super.onViewStateRestored(savedInstanceState)
            if (savedInstanceState != null) {
                savedLayoutState = savedInstanceState.getParcelable("recyclerLayoutMgrPosition")
            }
        }catch (e: Exception){
            ActivityLogger.logErrorReport("OtherCommFeedsFragment onViewStateRestored error :",e, true)
        }
    }

    fun refreshItemCounts() {
        if (recyclerView!!.adapter is MessageFeedAdapter) {
            val adapter = recyclerView!!.adapter as MessageFeedAdapter
            // Appends a row of type 9 with no value after the last current row.
            val TypedItem = TypedItem(9, null)
            adapter.insertFeedItemAt(
                TypedItem,
                adapter.itemCount,
            )
        }
    }

    /**
     * Clearing the saved state stops a later restore from overriding the jump to the top. A second
     * pass (ScrollResetTask: the playing row, the reload flag and distance) runs 500 ms later.
     */
    fun resetScrollPosition() {
        // Without a layout manager nothing happens, including the delayed ScrollResetTask pass.
        if (recyclerView!!.layoutManager != null) {
            savedLayoutState = null
            recyclerView!!.layoutManager!!.scrollToPosition(0)
            recyclerView!!.postDelayed(ScrollResetTask(this), 500)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // Before the view exists only userVisible is recorded; the load waits for a later visible
        // hint.
        if (view == null) return
        if (userVisible) {
            hostCallback?.setLoadingMore(false)
            // Reuse branch: no adapter, or rows present with no refresh needed, or no host.
            // Example: first visit with an empty adapter and a host attached gives itemCount 0, so
            // the else branch shows the overlay and loads.
            if ((this.recyclerView?.adapter == null ||
                        (!this.needsRefresh && this.recyclerView!!.adapter!!.itemCount != 0) ||
                        hostCallback == null)
            ) {
                if (this.recyclerView?.adapter != null) {
                    if (this.recyclerView!!.adapter!!.itemCount > 0) {
                        this.prefetchFeeds()
                        // -1 is NO_POSITION, so rows are marked read through the bottom visible
                        // row.
                        this.markFeedsAsRead(-1)
                        this.checkWishStatus(this.recyclerView)
                    }
                }
            } else {
                this.progressLayout.visibility = View.VISIBLE
                this.updateFeeds(true)
            }
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        // Requires onCreateView to have set swipeRefresh.
        swipeRefresh!!.setRefreshing(refreshing)
    }

    override fun onFeedsMarkedRead(feedsMarkedRead: ArrayList<Feed?>) {
        // Read feeds are forwarded to the host; with no FeedView host nothing happens.
        hostCallback?.showFeeds(feedsMarkedRead)
    }

    fun finishLoading() {
        progressLayout.visibility = View.GONE
        progressShown = false
        if (recyclerView!!.adapter is MessageFeedAdapter) {
            val adapter = recyclerView!!.adapter as MessageFeedAdapter
            // The adapter's current feedData is captured on the main thread before
            // OtherFeedsTaskCoroutine runs with it on the IO dispatcher.
            val comp = adapter.feedData
            lifecycleScope.launch(Dispatchers.IO) {
                OtherFeedsTaskCoroutine(this@OtherCommFeedsFragment, comp, adapter).run()
            }
        }
    }


    /**
     * Asks the view model to prefetch from the first fully visible row (the last fully visible one
     * when none is), with the rows the list holds, as MyFeedsFragment.prefetchFeeds does.
     */
    fun prefetchFeeds() {
        try {
            // A layout manager other than LinearLayoutManager throws here and is only logged by
            // the catch below.
            val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
            var firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstPosition == -1) firstPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (firstPosition != -1) {
                val rows = ArrayList<TypedItem>()
                val adapter = recyclerView?.adapter
                if (adapter is MessageFeedAdapter) rows.addAll(adapter.feedData.rows)
                // The rows are a copy of the adapter's list; the result is observed with the
                // fragment itself as lifecycle owner.
                feedViewModel!!.updateFeeds(firstPosition, rows).observe(this, BooleanObserver())
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("OtherCommFeedsFragment prefetchFeeds error :", e, true)
        }
    }

    /**
     * Marks the unread feeds (not type 2) from the top through [lastPosition] read; NO_POSITION
     * means through the bottom visible row, as ImportantFeedsFragment.markFeedsAsRead. The store
     * runs off the main thread and the feeds stored go to onFeedsMarkedRead on the main thread.
     */
    fun markFeedsAsRead(lastPosition: Int) {
        try {
            val adapter = recyclerView?.adapter as? MessageFeedAdapter ?: return
            var last = lastPosition
            if (last == RecyclerView.NO_POSITION) {
                val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
                last = layoutManager.findLastCompletelyVisibleItemPosition()
                if (last == RecyclerView.NO_POSITION) last = layoutManager.findLastVisibleItemPosition()
            }
            // Stops when no row is visible or last lies beyond itemCount.
            if (last == RecyclerView.NO_POSITION || adapter.itemCount < last) return
            AppExecutors.getInstance().ioExecutor.execute {
                val unread = ArrayList<Feed>()
                // Inclusive range, so last = 4 checks rows 0 through 4.
                for (i in 0..last) {
                    // Rows that come back null are skipped, not treated as errors.
                    val item = adapter.getItemAt(i) as TypedItem? ?: continue
                    val feed = item.value
                    if (feed is Feed && feed.WhenRead <= 0 && item.type != 2) unread.add(feed)
                }
                // Only the feeds this call reports as stored go to the main thread, and only when
                // there is at least one.
                val marked = BaseFeedFragment.persistReadStatus(unread)
                if (marked.size > 0) {
                    AppExecutors.getInstance().mainExecutor.execute { onFeedsMarkedRead(ArrayList<Feed?>(marked)) }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("OtherCommFeedsFragment markFeedsAsRead error :", e, true)
        }
    }

    fun updateFeeds(doJustNow: Boolean) {
         // A detached or hidden fragment never loads; the caller's refresh spinner is left as it
         // was.
         if(this.activity == null || !this.userVisible)
             return
        lifecycleScope.launch(Dispatchers.IO) {
            // Cleared before the read so a visible hint arriving during the load does not start a
            // second one.
            needsRefresh = false
            if (doJustNow) {
                val newFeeds: ArrayList<Feed> = AppDatabase.getInstance().getCTFeeds(100, 0)
                if (!newFeeds.isEmpty()) {
                    // Seeds the minimum with the first feed so updateMinDisplayOrder only has to
                    // lower it; an empty result leaves the old value.
                    minDisplayOrder = newFeeds[0].DisplayOrder.toLong()
                }
                updateMinDisplayOrder(newFeeds)
                withContext(Dispatchers.Main) {
                    // feeds is mutated only here on the main thread, where the adapter and UI also
                    // read it.
                    feeds.clear()
                    feeds.addAll(newFeeds)
                }
            }
            withContext(Dispatchers.Main) {
                if (doJustNow) {
                    val context: Context? = context
                    if (context != null) {
                        // Matched profiles are requested only for a logged-in member who granted
                        // contacts permission; otherwise personal targeting is cleared from feeds
                        // before finishing.
                        if (AppUtils.isMemberLoggedIn() && PermissionHelper(context).hasContactsPermissions()) {
                            try {
                                val relateProfileIds =
                                    BaseFeedFragment.collectRelativeProfileIds(feeds)
                                // With no related profile IDs there is nothing to match, so
                                // loading finishes at once.
                                if (!relateProfileIds.isEmpty()) {
                                    sharedViewModel.fetchMatchedProfileTargeting(
                                        "OtherCommFeeds",
                                        "Other Comm Feeds",
                                        relateProfileIds
                                    )
                                } else {
                                    finishLoading()
                                }
                            } catch (e: Exception) {
                                ActivityLogger.logErrorReport(
                                    "OtherCommFeedsFragment loadRelativeContactsForFeeds error:",
                                    e,
                                    true
                                )
                                // A failed profile lookup still finishes loading so the overlay
                                // does not stay up.
                                finishLoading()
                            }
                        } else {
                            clearPersonalTargeting(feeds)
                            finishLoading()
                        }
                    } else {
                        finishLoading()
                    }
                } else {
                    // doJustNow false skips the database read and only stops the pull-to-refresh
                    // spinner.
                    setRefreshing(false)
                }
            }
        }
    }


    override fun getFeeds(): ArrayList<Feed> {
        return feeds
    }

    override fun getVideoAdapter(): RecyclerView.Adapter<*>? {
        // Throws if the view was never created.
        return recyclerView!!.adapter
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override fun getFeedViewModel(): FeedProfileViewModel? {
        return feedViewModel
    }

    override fun notifyItemChangedAtPosition(i: Int, state: PlaybackState?) {
        if (recyclerView!!.adapter is MessageFeedAdapter) {
            val adapter = recyclerView!!.adapter as MessageFeedAdapter?
            recyclerView!!.post(AdapterNotifyRunnable(adapter!!, i, state))
        }
    }

    fun updateUnreadCountInHashTagItem() {
        try {
            if (recyclerView!!.adapter is MessageFeedAdapter) {
                val adapter = recyclerView!!.adapter as MessageFeedAdapter?
                val pos = adapter!!.feedData.hashtagPos
                // hashtagPos of -1 means the list has no hashtag row, so no notification is sent.
                if (pos != -1)
                    adapter.notifyItemChanged(pos, unreadCounts)
            }
        } catch (e : Exception){
            ActivityLogger.logErrorReport("OtherCommFeedsFragment updateUnreadCountInHashTagItem error :",e, true)
        }
    }

    fun updateMinDisplayOrder(newFeeds: ArrayList<Feed>) {
        for (feed in newFeeds) {
            // Only lowers the value, e.g. a minimum of 5 with orders 3 and 8 becomes 3.
            if (feed.DisplayOrder < this.minDisplayOrder)
                this.minDisplayOrder = feed.DisplayOrder.toLong()
        }
    }

    override fun handleBackPress(): Boolean {
        return try {
            // Errors from the base handling are logged and reported as false to the caller.
            super.handleBackPress()
        } catch (e : Exception){
            ActivityLogger.logErrorReport("OtherCommFeedsFragment handleBackPress error :",e, true)
            false
        }
    }


    override fun onFullScreenEntered() {
        try {
            if (activity != null) {
                // The current colours are saved before being set to black so onFullScreenExited
                // can put them back.
                savedStatusBarColor = requireActivity().getWindow().statusBarColor
                requireActivity().getWindow().statusBarColor =
                    ContextCompat.getColor(requireActivity(), android.R.color.black)
                savedNavigationBarColor = requireActivity().getWindow().navigationBarColor
                requireActivity().getWindow().navigationBarColor =
                    ContextCompat.getColor(requireActivity(), android.R.color.black)
            }
            // Pull-to-refresh is switched off through the host while fullscreen and back on when
            // leaving it.
            hostCallback?.setRefreshing(false)
        } catch (e : Exception){
            ActivityLogger.logErrorReport("OtherCommFeedsFragment hideSystemUi error:",e, true)
        }
    }
     override fun onFullScreenExited() {
         try {
             if (this.activity != null)
                 // Writes back the colours saved on entry; both are -1 until an entry has
                 // happened.
                 this.requireActivity().window?.statusBarColor =  savedStatusBarColor
             if (this.activity != null)
                 this.requireActivity().window?.navigationBarColor = savedNavigationBarColor
             hostCallback?.setRefreshing(true)
         }catch (e : Exception){
             ActivityLogger.logErrorReport("OtherCommFeedsFragment showSystemUi error:",e, true)
         }
     }

    override fun fetchWishStatus(
        chatIds: ArrayList<Long?>,
        millis: Long
    ) {
        // No IDs or wishes disabled leaves any pending task untouched.
        if (chatIds.size != 0 && WishManager.getInstance()!!.wishEnabled) {
            // cancel the previously scheduled task before replacing it
            this.pendingDelayedTask?.let { handler.removeCallbacks(it) }
            this.pendingDelayedTask =
                WishLoadRunnable(chatIds, this)
            handler.removeCallbacks(this.pendingDelayedTask!!)
            // Runs the lookup after millis on this handler's thread; a later call within that
            // delay cancels it.
            handler.postDelayed(
                this.pendingDelayedTask!!,
                millis
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: ToggleState) {
        try{
            // Releases the player when the toggle event reports disabled; an enabled event does
            // nothing.
            if (!event.enabled)
                releasePlayer()
        }catch (e : Exception){
            ActivityLogger.logErrorReport("OtherCommFeedsFragment onTabChangeEvent error:",e, true)
        }
    }

    /**
     * Failures are ignored; no retry or UI change follows.
     */
    override fun onWishRequestFailed(wish: Wish, key: String, status: Int) {}

    override fun onWishRequestSuccess(g: Wish, connID: String, request: String, response: String) {
        // Only the response to the single-status request for this wish's ID is parsed; any other
        // request string is ignored.
        if (request == "Request GetWishStatusSingle " + g.ID) {
            this.parseWishStatusResponse(
                g.ID
            )
        }
    }

}
