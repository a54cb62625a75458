/*
 * Shows the important feeds in a RecyclerView and keeps the list in step with what the user can
 * see. When the fragment becomes visible with no feeds, it shows the progress layout and runs
 * ImportantFeedsLoader on the IO executor. Once feeds exist, becoming visible or resuming instead
 * asks the FeedProfileViewModel to update around the first visible row and schedules wish-status
 * lookups for rows near the screen. Wish replies come back through the Wish.WishListener callbacks
 * and refresh the matching visible row, and visible unread rows are written to the database as
 * read and reported to the host FeedView. onCreateView must run before the other methods, since
 * they use the lateinit views it sets.
 */
package app.feed

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comments.WishLoadRunnable
import app.layout.CustomItemAnimator
import app.model.TypedItem
import app.model.Wish
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedProfileViewModel
import app.wish.WishManager
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.model.json.Feed
import com.miraren.translation.CTLangManager
import java.util.ArrayList

open class ImportantFeedsFragment

    : Fragment(), Wish.WishListener {
    lateinit var recycler: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    // Host activity when it implements FeedView. onAttach sets it and onDetach clears it, so every
    // use goes through a null check.
    @JvmField var listener: FeedView? = null

    lateinit var viewModel: FeedProfileViewModel
    // The one WishLoadRunnable waiting on handler. getWishStatuses removes it before posting a
    // replacement, and onDestroy removes it and detaches its listeners.
    @JvmField var wishStatusTask: WishLoadRunnable? = null
    @JvmField val handler = Handler()
    lateinit var progressLayout: LinearLayout

    // Loaded feeds. setUserVisibleHint and onResume treat an empty list as not yet loaded, which
    // picks the full load over a prefetch.
    @JvmField val feeds: ArrayList<Feed> = ArrayList()
    // Mirrors the last setUserVisibleHint value. loadFeeds does nothing while it is false, and
    // onResume only refreshes when it is true.
    @JvmField var userVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Get the ViewModel from the factory
        viewModel = ViewModelProvider(viewModelStore, CacheViewModelFactory(), defaultViewModelCreationExtras).get(FeedProfileViewModel::class.java)

        val rootView = inflater.inflate(R.layout.fragment_feeds, container, false)

        progressLayout = rootView.findViewById(R.id.layout_progress)
        val progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)
        val progressText = rootView.findViewById<TextView>(R.id.progressText)
        progressText.text = CTLangManager.getInstance().translate("Loading.Please wait...")
        AppUtils.applyAppFont(progressText)
        // Stays hidden until setUserVisibleHint finds no feeds and starts the first load.
        progressLayout.visibility = View.GONE

        recycler = rootView.findViewById(R.id.recycler_msgs)
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager
        recycler.itemAnimator = CustomItemAnimator()

        // The adapter starts with no rows, so its content arrives later from the loader and the
        // view model.
        val adapter = MessageFeedAdapter(activity, ArrayList<TypedItem>(), false)
        adapter.dataListener = BasicFeedProfileListener(this)

        recycler.setHasFixedSize(false)

        recycler.adapter = adapter
        recycler.addOnScrollListener(ImportantFeedsScrollListener(this))

        // Setup refresh listener
        swipeRefresh = rootView.findViewById(R.id.swipe_container)
        swipeRefresh.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        swipeRefresh.isRefreshing = false
        swipeRefresh.setOnRefreshListener(ImportantFeedsRefreshCallback(this))

        try {
            if(recycler.adapter == null) return rootView

            // setGapItemsPositions runs on the IO executor, so onCreateView returns without
            // waiting for it. The catch below sees only a failure to submit the task, not errors
            // raised inside it.
            AppExecutors.getInstance().ioExecutor.execute {
                adapter.setGapItemsPositions(recycler)
            }

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("feed inbox setGapItemsPositions  error :",e,true)
        }

        return rootView
    }

    // Starts a full load only while the fragment is attached to an activity and visible.
    // preferChat is passed through to ImportantFeedsLoader, which runs on the IO executor.
    fun loadFeeds(preferChat: Boolean) {
        activity?.let {
            if(!userVisible) return
            AppExecutors.getInstance().ioExecutor.execute(ImportantFeedsLoader(this, preferChat))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser

        // view is null before onCreateView and after the view is destroyed. This check keeps the
        // lateinit progressLayout and recycler from being read before they are set.
        if (view != null && userVisible) {
            listener?.showSearch(false)
            if (feeds.size == 0) {
                progressLayout.visibility = View.VISIBLE
                loadFeeds(true)
            } else {
                prefetchFeeds()
                markFeedsAsRead()
                getWishStatuses(recycler)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Unlike a visibility change, resuming does not mark feeds as read and does not start a
        // first load when feeds is empty.
        if(userVisible && feeds.size > 0) {
            prefetchFeeds()
            getWishStatuses(recycler)
        }
    }

    fun prefetchFeeds() {
        try {
            val layoutManager = recycler.layoutManager as LinearLayoutManager
            // findFirstCompletelyVisibleItemPosition() is tried first and findFirstVisibleItemPosition()
            // only on NO_POSITION. With neither there is no anchor, so nothing is prefetched.
            var adapterPos = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (adapterPos == RecyclerView.NO_POSITION) adapterPos = layoutManager.findFirstVisibleItemPosition()
            if (adapterPos == RecyclerView.NO_POSITION) return

            // The adapter's rows are copied into a new list, so the view model receives the rows
            // as they are now, with adapterPos as the anchor.
            val existingList = ArrayList<TypedItem>()
            (recycler.adapter)?.let {
                if (it is MessageFeedAdapter) {
                    existingList.addAll(it.feedData.rows)
                }
            }

            viewModel.updateFeeds(adapterPos, existingList)
                .observe(this, BooleanResultObserver())
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ImportantFeedsFragment prefetchFeeds error :",e,true)
        }
    }

    override fun onDestroy() {
        try {
            // Removing the pending task stops it from running after destroy, and detachListeners
            // drops its link back to this fragment.
            wishStatusTask?.let {
                handler.removeCallbacks(it)
                it.detachListeners()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ImportantFeedsFragment onDestroy error :",e,true)
        }
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host becomes the listener only if it implements FeedView.
            // Otherwise listener stays null and every use of it is skipped.
            if(context is FeedView) listener = context
        } catch (e: ClassCastException) {}
    }

    override fun onDetach() {
        // Cleared so that the main-thread callback in markFeedsAsRead does not reach a detached
        // host.
        listener = null
        super.onDetach()
    }

    fun getWishStatuses(targetView: RecyclerView) {
        try {
            val layoutManager: LinearLayoutManager = targetView.layoutManager as LinearLayoutManager

            var adapterPos = layoutManager.findFirstVisibleItemPosition()
            var lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // NO_POSITION means no rows are laid out yet. When feeds exist, the lookup is tried
            // again after 100 ms; otherwise nothing is requested.
            if(adapterPos == RecyclerView.NO_POSITION) {
                if(feeds.size > 0) {
                    val handler = Handler()
                    val runnable = Runnable { getWishStatuses(recycler) }
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 100)
                }
                return
            }

            val range = 3
            val wishIDs: ArrayList<Long> = ArrayList()

            // look ahead past the visible items, capped at the last item
            lastVisiblePosition = lastVisiblePosition * 2 + range * 2
            if (lastVisiblePosition >= targetView.adapter!!.itemCount)
                lastVisiblePosition = targetView.adapter!!.itemCount - 1

            while (adapterPos <= lastVisiblePosition) {
                val itemObj = (targetView.adapter as MessageFeedAdapter).getItemAt(adapterPos) as TypedItem

                // Only type 2 rows are checked. Rows whose WishID is 0 are skipped, and repeated
                // IDs are kept.
                if (itemObj.type == 2) {
                    val f = itemObj.value as Feed?
                    if (f != null && f.WishID != 0L) wishIDs.add(f.WishID)
                }
                adapterPos++
            }

            val hdwWish = handler
            val hdwDelay = WishManager.getInstance().wishDelayMillis

            // Reset wish runnable and cancel if existing
            if (wishIDs.size != 0 && WishManager.getInstance().wishEnabled) {
                wishStatusTask?.let { hdwWish.removeCallbacks(it) }
                wishStatusTask = WishLoadRunnable(wishIDs, this)
                hdwWish.postDelayed(wishStatusTask!!, hdwDelay.toLong())
            }

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("feed getWishStatus error :",e,true)
        }

    }

    override fun onWishRequestSuccess(w: Wish, tag: String, data: String, cmd: String) {
        // Only replies to this wish's single-status request are handled. The first visible feed
        // with that WishID is passed, with its adapter position, to WishAdapterRefresher on the
        // IO executor.
        if (data == "Request GetWishStatusSingle " + w.id) {
            val WishID = w.id

            try {
                // recyler items
                val layoutManager: LinearLayoutManager = recycler.layoutManager as LinearLayoutManager
                // Only rows visible at this moment are searched, so a reply for a wish that has
                // scrolled off screen refreshes nothing.
                var i = layoutManager.findFirstVisibleItemPosition()
                var last = layoutManager.findLastVisibleItemPosition()
                if (i != RecyclerView.NO_POSITION) {
                    while (i <= last) {
                        val itemObj = (recycler.adapter as MessageFeedAdapter).getItemAt(i) as TypedItem
                        if (itemObj.type == 2) {
                            val f = itemObj.value as Feed?
                            if(f != null) {
                                if (f.WishID == WishID) {
                                    AppExecutors.getInstance().ioExecutor.execute(
                                            WishAdapterRefresher(this, f, i)
                                    )
                                    break
                                }
                            }
                        }

                        i++
                    }
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("ImportantFeedsFragment parseWishStatusResponse error :", e, true)
            }
        }

    }

    override fun onWishRequestFailed(w: Wish, tag: String, status: Int) {
    }

    fun markFeedsAsRead() {
        try {
            val layoutManager = recycler.layoutManager as LinearLayoutManager?
            val adapter = recycler.adapter as MessageFeedAdapter?
            if (layoutManager == null || adapter == null) return

            // bottom prefers the last fully visible row and falls back to the last partly visible
            // one.
            var bottom = layoutManager.findLastCompletelyVisibleItemPosition()
            if (bottom == RecyclerView.NO_POSITION) bottom =layoutManager.findLastVisibleItemPosition()

            // Same retry as in getWishStatuses: when no row is laid out yet but feeds exist, the
            // call repeats after 100 ms.
            if(bottom == RecyclerView.NO_POSITION) {
                if(feeds.size > 0) {
                    val handler = Handler()
                    val runnable = Runnable { markFeedsAsRead() }
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 100)
                }
                return
            }

            if (adapter.itemCount >= bottom) {

                // The scan and the database writes run on the IO executor. Every row from 0
                // through bottom is read, so rows scrolled above the screen are marked as well.
                AppExecutors.getInstance().ioExecutor.execute {
                    val toMarkRead = ArrayList<Feed>()
                    for (i in 0..bottom) {
                        val item = adapter.getItemAt(i) as TypedItem?
                        if (item != null) {
                            item.value?.let {
                                if (it is Feed) {
                                    // Only unread feeds (WhenRead of 0 or less) in rows whose type
                                    // is not 2 are marked, so type 2 rows are never marked here.
                                    if (it.WhenRead <= 0 && item.type != 2)
                                        toMarkRead.add(it)
                                } // second set of if end
                            }
                        }
                    }

                    val readDidMark = ArrayList<Feed>()
                    try {
                        for (f in toMarkRead) {
                            val contentValues = ContentValues()
                            // WhenRead is set on the in-memory Feed before the write, so it stays
                            // set even when updateFeed returns false. Only feeds whose update
                            // returned true go into readDidMark.
                            f.WhenRead = System.currentTimeMillis()

                            contentValues.put("WhenRead",f.WhenRead)
                            if(AppDatabase.getInstance().updateFeed(f.MessageID, contentValues))
                                readDidMark.add(f)
                        }

                    }
                    catch (e: Exception) {
                        // An exception stops the loop, but feeds already added to readDidMark are
                        // still reported below.
                        ActivityLogger.logErrorReport("ImportantFeedsFragment getFeedIDsForRead error :", e, true)
                    }

                    // The host is told on the main executor. listener is read again there because
                    // onDetach may have cleared it in the meantime.
                    if(readDidMark.size > 0 && listener != null){
                        AppExecutors.getInstance().mainExecutor.execute {
                            listener?.showFeeds(readDidMark)
                        }
                    }
                }

            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ImportantFeedsFragment markFeedsAsRead error :",e,true)
        }
    }

    class BooleanResultObserver : Observer<Boolean> {
        override fun onChanged(isChanged: Boolean) {
        }
    }

}
