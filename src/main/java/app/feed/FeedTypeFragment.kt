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
import app.feed2.FeedComposer
import app.layout.CustomItemAnimator
import app.model.TypedValue2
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
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A feed tab of one message type: argument "feedType" is the type code and "messageType" the whole
 * MessageType as JSON (FeedPagerAdapter). The type's stored feeds are read from the database on
 * the IO dispatcher (getFeedsFromType), after the type's row when the type came from the API. A
 * pull to refresh asks the host to fetch from the server and reads the feeds again.
 */
class FeedTypeFragment : BaseFeedFragment(), Wish.WishListener {

    private var feedViewModel: FeedProfileViewModel? = null
    lateinit var progressLayout: LinearLayout
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField val feeds = ArrayList<Feed>()
    // True while the feeds are being read, so a refresh starts no second read.
    @JvmField var isLoading = false
    @JvmField var hostCallbacks: FeedView? = null
    var savedLayoutState: Parcelable? = null
    private var userVisible = false
    private var savedNavigationBarColor: Int = -1
    private var savedStatusBarColor: Int = -1
    @JvmField val handler = Handler()
    @JvmField var pendingDelayedTask: WishLoadRunnable? = null

    /** The tab's message type code, as FeedPagerAdapter puts it in the arguments. */
    val feedType: String
        get() = arguments?.getString("feedType") ?: ""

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
        recyclerView?.setHasFixedSize(false)
        recyclerView?.adapter = adapter
        adapter.commentSheetHost = this
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisibilityAndSetPlayingPosition()
                    markFeedsAsRead()
                    checkWishStatus(recyclerView)
                }
            }
        })

        swipeRefresh = view.findViewById(R.id.swipe_container)
        swipeRefresh?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        setRefreshing(false)
        swipeRefresh?.setOnRefreshListener {
            hostCallbacks?.requestFeeds(true)
            if (!isLoading) reloadFeeds()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            pendingDelayedTask?.let {
                handler.removeCallbacks(it)
                it.detachListeners()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedTypeFragment onDestroyView error :", e, true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisible && feeds.size > 0) {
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

    /** Reads the type's feeds from the database and shows them in place of the list. */
    fun reloadFeeds() {
        if (activity == null) return
        isLoading = true
        lifecycleScope.launch(Dispatchers.IO) {
            var rows: ArrayList<TypedValue2>? = null
            try {
                val newFeeds: ArrayList<Feed> = AppDatabase.getInstance().getFeedsFromType(feedType, true, true)
                feeds.clear()
                feeds.addAll(newFeeds)
                val list = ArrayList<TypedValue2>()
                // The type's own row (11) leads the list when the type came from the API.
                val messageType = Gson().fromJson(arguments?.getString("messageType"), GetJSONResponseHelper.MessageType::class.java)
                if (messageType?.isFromApi == true) list.add(TypedValue2(11, messageType))
                list.addAll(FeedComposer.getRowModelsFromFeeds(feeds))
                rows = list
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("FeedTypeFragment reloadFeeds error :", e, true)
            }
            withContext(Dispatchers.Main) {
                val adapter = recyclerView?.adapter as? MessageFeedAdapter
                if (rows != null && adapter != null) {
                    releasePlayer()
                    adapter.feedData.replaceRows(rows)
                    adapter.notifyDataSetChanged()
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
                    val item = adapter.getItemAt(i) as TypedValue2? ?: continue
                    val feed = item.value
                    if (feed is Feed && feed.WhenRead <= 0 && item.type != 2) unread.add(feed)
                }
                val marked = BaseFeedFragment.persistReadStatus(unread)
                if (marked.size > 0) {
                    AppExecutors.getInstance().mainExecutor.execute { onFeedsMarkedRead(ArrayList<Feed?>(marked)) }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedTypeFragment markFeedsAsRead error :", e, true)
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
            ActivityLogger.logErrorReport("FeedTypeFragment hideSystemUi error:", e, true)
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
            ActivityLogger.logErrorReport("FeedTypeFragment showSystemUi error:", e, true)
        }
    }

    override fun fetchWishStatus(chatIds: ArrayList<Long?>, millis: Long) {
        // Each call replaces the pending lookup, so only the latest list runs after the delay.
        if (chatIds.size != 0 && WishManager.getInstance()!!.wishEnabled) {
            pendingDelayedTask?.let { handler.removeCallbacks(it) }
            pendingDelayedTask = WishLoadRunnable(chatIds, this)
            handler.postDelayed(pendingDelayedTask!!, millis)
        }
    }

    override fun onWishRequestFailed(wish: Wish, key: String, status: Int) {}

    override fun onWishRequestSuccess(g: Wish, connID: String, request: String, response: String) {
        if (request == "Request GetWishStatusSingle " + g.ID) {
            parseWishStatusResponse(g.ID)
        }
    }
}
