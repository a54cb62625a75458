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
class FeedTypeFragment : AllFeedsFragment() {

    /** The tab's message type code, as FeedPagerAdapter puts it in the arguments. */
    val feedType: String
        get() = arguments?.getString("feedType") ?: ""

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

    override fun reloadFeeds() {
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
}
