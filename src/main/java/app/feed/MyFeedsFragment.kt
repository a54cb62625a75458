/*
 * Shows the member's own feed list in a RecyclerView backed by a MessageFeedAdapter. When the
 * activity's repository reports that feeds were updated, MyFeedsLoadTask runs on the IO executor,
 * and refreshFeeds later rebuilds the adapter rows from pending edits and the feeds list. Wish
 * status requests are debounced through one Handler runnable and answered through the WishListener
 * callbacks. The fragment registers with EventBus only between onStart and onStop. Whether it acts
 * on resume, on activity creation or on a tab switch depends on the flag stored by
 * setUserVisibleHint.
 */
package app.feed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.wish.WishManager
import app.feed2.FeedComposer
import app.layout.CustomItemAnimator
import app.model.Wish
import app.model.TypedItem
import app.play.ui.PlaybackState
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedProfileViewModel
import app.viewmodel.UserViewModel
import app.comments.WishLoadRunnable
import com.miraren.inbox.MessageFeedActivity
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.model.json.Feed
import com.miraren.model.json.PendingEdit
import com.miraren.sync.PendingUserActions
import com.miraren.translation.CTLangManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the Wish.WishListener that fetchWishStatus passes to each WishLoadRunnable it creates.
 */
class MyFeedsFragment : BaseFeedFragment(), Wish.WishListener {
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Holds the one wish-status request scheduled on handler, so a later fetchWishStatus call or
     * onDestroyView can cancel it.
     */
    @JvmField var pendingUpdate: WishLoadRunnable? = null
    var progressLayout: LinearLayout? = null
    @JvmField var feedsViewModel: FeedProfileViewModel? = null
    var typeViewModel: UserViewModel? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField var feedListener: FeedView? = null
    @JvmField
    val feeds: ArrayList<Feed> = ArrayList()
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * all wish-status runnables are posted on it.
     */
    @JvmField val handler: Handler = Handler()
    /**
     * Mirrors the last setUserVisibleHint value and gates the work done in onResume,
     * onActivityCreated and refreshFeeds.
     */
    var visibleToUser = false
    var scrollState = 0
    var isScrolling = false
    var isLoadingMore = false
    /**
     * Both colours stay at -1 until onFullScreenEntered stores the window's real colours.
     */
    var savedNavigationBarColor = -1
    var savedStatusBarColor = -1
    // scroll and touch state the Java scroll/touch helpers keep on the fragment
    @JvmField var scrollDistance = 0
    @JvmField var scrollLocked = false
    @JvmField var scrollPending = false
    @JvmField var touching = false
    @JvmField var resetPending = false

    override fun getFeedViewModel(): FeedProfileViewModel? {
        return null
    }

    override fun getFeeds(): ArrayList<Feed> {
        return feeds
    }

    override fun getVideoAdapter(): RecyclerView.Adapter<*>? {
        return recyclerView!!.adapter
    }

    override fun onWishRequestFailed(g: Wish, s: String, code: Int) {
    }

    override fun onWishRequestSuccess(g: Wish, rsp: String, url: String, pid: String) {
        // Only the single-wish response is parsed: for a wish with id 42 the url must equal
        // "Request GetWishStatusSingle 42". Every other response is ignored.
        if ("Request GetWishStatusSingle " + g.id == url) {
            parseWishStatusResponse(g.id)
        }
    }

    override fun notifyItemChangedAtPosition(feedIndex: Int, playbackState: PlaybackState) {

        // The notification is posted to the RecyclerView, so it runs on a later pass of the main
        // loop rather than inside the caller. Adapters of any other type are left untouched.
        if(recyclerView?.adapter is MessageFeedAdapter) {
            val adapter = recyclerView?.adapter as MessageFeedAdapter
            val updater =
                AdapterNotifyRunnable(adapter, feedIndex, playbackState)
            recyclerView?.post (updater)
        }
    }

    /**
     * Does nothing for an empty list or when wishes are disabled. Otherwise it cancels the
     * previous runnable before posting a new one, so only the last call runs. For example, calls
     * at 0 ms and 200 ms with a 500 ms delay send a single request at 700 ms.
     */
    override fun fetchWishStatus(ids: ArrayList<Long?>, delay: Long) {
        if (ids.size != 0 && WishManager.getInstance()
                .wishEnabled
        ) {
            pendingUpdate?.let { handler.removeCallbacks(it) }
            pendingUpdate = WishLoadRunnable(ids, this)
            handler.postDelayed(pendingUpdate!!, delay)
        }
    }

    override fun handleBackPress(): Boolean {
        // Any exception from the base handling is logged and reported as not handled.
        return try {
            super.handleBackPress()
        } catch (t: Exception) {
            ActivityLogger.logErrorReport("MyFeedsFragment handleBackPress error :", t, true)
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // feedListener is set only when the host implements FeedView. Otherwise it stays null, and
        // every feedListener?. call below does nothing.
        try {
            feedListener = context as FeedView
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // FeedProfileViewModel is scoped to this fragment, while UserViewModel is scoped to the
        // activity and is shared with its other fragments. matchedProfiles is observed through
        // viewLifecycleOwner, so the observer is removed when the view is destroyed.
        feedsViewModel = ViewModelProvider(viewModelStore, CacheViewModelFactory())
            .get(FeedProfileViewModel::class.java)
        typeViewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
        typeViewModel?.matchedProfiles?.observe(viewLifecycleOwner, MyFeedsObserver(this))
        val v = inflater.inflate(R.layout.fragment_feeds, container, false)
        progressLayout = v.findViewById(R.id.layout_progress)
        val progressBar: ProgressBar = v.findViewById(R.id.progressBar)
        val progressText = v.findViewById<TextView>(R.id.progressText)
        progressText.text = CTLangManager.getInstance().translate("Loading.Please wait...")
        AppUtils.applyAppFont(progressText)
        progressLayout?.setVisibility(View.GONE)
        playerContainer = v.findViewById(R.id.fullscreen_container)
        setupPlayerContainer()
        recyclerView = v.findViewById(R.id.recycler_msgs)
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(mLayoutManager)
        recyclerView?.setItemAnimator(CustomItemAnimator())
        // The adapter starts empty; refreshFeeds fills its rows later.
        val feedData = ArrayList<Feed>()
        val msgAdapter = MessageFeedAdapter(activity, feedData, false)
        msgAdapter.dataListener = MyFeedsProfileListener(this)
        recyclerView?.setAdapter(msgAdapter)
        recyclerView?.setHasFixedSize(false)
        msgAdapter.commentSheetHost = this
        // Both listeners receive the fragment itself, so they can reach its scroll and touch
        // fields.
        recyclerView?.setOnTouchListener(TouchScrollListener(this))
        recyclerView?.addOnScrollListener(MyFeedsScrollListener(this))
        swipeRefresh = v.findViewById(R.id.swipe_container)
        swipeRefresh?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        swipeRefresh?.setRefreshing(false)
        swipeRefresh?.setOnRefreshListener(RefreshCallback(this))
        (activity as? MessageFeedActivity)?.feedListViewModel?.repository?.feedsUpdated?.observe(
            viewLifecycleOwner,
            Observer { isLoaded: Boolean? ->
                if (isLoaded!!) {
                    // A true value starts MyFeedsLoadTask off the main thread and stops the
                    // listener's refresh indicator. A false value does nothing.
                    AppExecutors.getInstance().ioExecutor.execute(MyFeedsLoadTask(this))
                    if(feedListener != null) {feedListener?.setRefreshing(false)}
                }
            })
        return v
    }

    /**
     * Passes the list straight to the host's FeedView.
     */
    override fun onFeedsMarkedRead(adapter: ArrayList<Feed>) {
        feedListener?.showFeeds(adapter)
    }

    /**
     * Cancels the scheduled wish request and calls detachListeners on it. Any exception is logged
     * instead of thrown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            pendingUpdate?.let {
                handler.removeCallbacks(it)
                pendingUpdate?.detachListeners()
            }
        } catch (t: Exception) {
            ActivityLogger.logErrorReport("FeedTypeFragment onDestroy error :", t, true)
        }
    }

    override fun onDetach() {
        // Cleared here so that no calls reach the host after detach.
        feedListener = null
        super.onDetach()
    }

    /**
     * Stores the current status-bar and navigation-bar colours before turning both black, so that
     * onFullScreenExited can restore them. The colours are changed only while an activity is
     * attached.
     */
    override fun onFullScreenEntered() {
        try {
            if(activity != null) {
                savedStatusBarColor = activity!!.getWindow().statusBarColor
                getActivity()?.getWindow()?.statusBarColor = ContextCompat.getColor(activity!!, android.R.color.black)

                savedNavigationBarColor = activity!!.getWindow().getNavigationBarColor()
                getActivity()?.getWindow()?.navigationBarColor = ContextCompat.getColor(activity!!, android.R.color.black)


            }
            feedListener?.setRefreshing(false)
        } catch (t: Exception) {
            ActivityLogger.logErrorReport("FeedTypeFragment hideSystemUi error :", t, true)
        }
    }

    /**
     * Writes back whatever onFullScreenEntered stored. A missing activity raises an exception
     * here, which is logged.
     */
    override fun onFullScreenExited() {
        try {
            activity!!.window.statusBarColor = savedStatusBarColor
            activity!!.window.navigationBarColor = savedNavigationBarColor
            if(feedListener != null){feedListener?.setRefreshing(true)}

        } catch (t: Exception) {
            ActivityLogger.logErrorReport("FeedTypeFragment showSystemUi error :", t, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only while visible; recyclerView!! requires that onCreateView has already run.
        if(visibleToUser) {
            prefetchFeeds()
            checkWishStatus(recyclerView!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the fragment is already visible on its first creation, shows the progress layout
        // and asks the listener for state 2.
        if (visibleToUser && feedListener != null) {
            progressLayout!!.visibility = View.VISIBLE
            feedListener!!.updateItemState(2, false)
        }

    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with the unregister in onStop, so onTabChangeEvent arrives only
        // while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Builds the rows in this order: an optional Daily Tasks block, then either one type-6 row or
     * the rows composed from feeds. It swaps them into the adapter, then makes sure a type-12 row
     * sits at index 0 for logged-in members. For example, 2 pending edits and 3 feeds give a
     * header, 2 task rows, then the composer rows for the 3 feeds.
     */
    fun refreshFeeds() {
        progressLayout!!.visibility = View.GONE
        if (recyclerView?.adapter != null) {
            val feedsAdapter = recyclerView?.adapter as MessageFeedAdapter
            val data = ArrayList<TypedItem>()
            val pendingTasks = PendingUserActions.load()
            if (pendingTasks != null) {
                val taskList: MutableList<PendingEdit?>? = pendingTasks.pendingEdits
                // The header text is the translated title plus the translated count, for example
                // "Daily Tasks : 2". One type-15 row follows for each edit.
                if (taskList != null && taskList.size > 0) { //create sub header for Daily Tasks
                    var subTitle =
                        CTLangManager.getInstance().translate("Daily Tasks")
                    subTitle += " : " + CTLangManager.getInstance()
                        .translateNumber(pendingTasks.pendingEdits.size)
                    data.add(TypedItem(16, subTitle))
                    for (task in pendingTasks.pendingEdits) {
                        data.add(TypedItem(15, task))
                    }
                }
            }
            // An empty feeds list yields a single type-6 row with no payload.
            if (feeds.size == 0) data.add(TypedItem(6, null)) else {
                data.addAll(FeedComposer.getRowModelsFromFeeds(feeds))
            }
            // replaceRows is followed by notifyDataSetChanged because the whole row list changes
            // at once.
            hideLoading()

            feedsAdapter.feedData.replaceRows(data)
            feedsAdapter.notifyDataSetChanged()
            if (AppUtils.isMemberLoggedIn() && recyclerView?.adapter != null) {
                val items = (recyclerView?.adapter as MessageFeedAdapter).feedData.rows
                var remove: TypedItem? = null
                // The type-12 row is inserted only when the first row is not already type 12, so
                // repeated refreshes do not stack copies.
                if (items.size > 0 && items[0].type == 12) remove = items[0]
                if(remove == null){
                    remove = TypedItem(12, null)
                    (recyclerView?.adapter as MessageFeedAdapter).insertFeedItemAt( remove, 0)
                }
            }
        }
        // Always stops the swipe indicator, even when the adapter is missing.
        swipeRefresh!!.isRefreshing = false
        if(visibleToUser) {checkWishStatus(recyclerView!!)}
        // Posted so that DeferredActionTask runs after the adapter changes above have been queued.
        recyclerView?.post(DeferredActionTask(this))
    }

    fun prefetchFeeds() {
        try {
            // Uses the first completely visible position as the anchor and falls back to the last
            // completely visible one. If both are -1, for example when the list is empty or no row
            // fits completely on screen, nothing is requested.
            val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
            var firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstPosition == -1) firstPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (firstPosition != -1) {
                // A new list receives a copy of all current adapter rows, which goes to
                // updateFeeds together with the anchor position.
                val needUpdate = ArrayList<TypedItem>()
                if (recyclerView?.adapter is MessageFeedAdapter) {
                    val adapter = recyclerView?.adapter as MessageFeedAdapter?
                    needUpdate.addAll(adapter!!.feedData.rows)
                }
                feedsViewModel!!.updateFeeds(firstPosition, needUpdate)
                    .observe(this, BooleanObserver())
            }
        } catch (e: Exception) {
            // Any failure, including a missing view or view model, is logged and swallowed.
            ActivityLogger.logErrorReport("MyFeedsFragment prefetchFeeds error :", e, true)
        }
    }

    /**
     * Stores the visibility flag. When a view exists and the fragment becomes visible, it asks the
     * listener for feeds. Then it either shows the progress layout when the adapter is still
     * empty, or prefetches and checks wish status.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (view != null && isVisibleToUser) {
            feedListener?.requestFeeds(false)
            if(recyclerView != null && recyclerView!!.adapter!!.itemCount == 0
                && feedListener != null) {
                progressLayout!!.visibility = View.VISIBLE
                feedListener!!.updateItemState(2, false)
            } else {
                prefetchFeeds()
                checkWishStatus(recyclerView!!)
            }
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return this@MyFeedsFragment.recyclerView
    }

    /**
     * Delivered on the main thread. An event with enabled set to true is ignored, and any other
     * event releases the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: ToggleState) {
        try {
            if (event.enabled) return
            releasePlayer()
        } catch (t: Exception) {
            ActivityLogger.logErrorReport("FeedTypeFragment onTabChangeEvent error:", t, true)
        }
    }


    companion object {
        @JvmStatic
        fun markFeedsAsRead(feedContext: MyFeedsFragment) {
            try {
                val mLayoutManager = feedContext.recyclerView!!
                    .layoutManager as LinearLayoutManager?
                if (mLayoutManager == null) {
                    return
                }
                val feedsAdapter = feedContext.recyclerView!!.adapter as MessageFeedAdapter?
                if (feedsAdapter == null) {
                    return
                }
                var firstPosition = mLayoutManager.findFirstVisibleItemPosition()
                if (firstPosition == -1) firstPosition = mLayoutManager.findLastVisibleItemPosition()
                if (firstPosition == -1) {
                    if (feedContext.feeds.size > 0) {
                        val handler = Handler()
                        val run = Runnable { markFeedsAsRead(feedContext) }
                        handler.removeCallbacks(run)
                        handler.postDelayed(run, 100)
                        return
                    }
                } else {
                    // The scan starts only when the position does not exceed the item count.
                    if (feedsAdapter.itemCount >= firstPosition) {
                        val runnable: Runnable = UnreadFeedsChecker(feedContext, firstPosition, feedsAdapter)
                        AppExecutors.getInstance().ioExecutor.execute(runnable)
                    }
                }
            } catch (t: Exception) {
                ActivityLogger.logErrorReport("MyFeedsFragment markFeedsAsRead error :", t, true)
            }
        }
    }
}
