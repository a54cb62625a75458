/*
 * Shows a vertical list of one or more banners and coordinates their inline video playback through
 * the shared player of the host activity. onCreateView reads either a "banner_ids" array with
 * "clicked_position" or a single "banner_id" and finishes the activity if neither is given. It
 * then builds the progress and empty views, the list with its adapter, and the view model, and
 * only after that starts loading. Two LiveData observers turn view-model state into rows (type 24)
 * or error handling. The scroll listener and the full-screen callbacks drive player tasks and
 * system-bar colours.
 */
package app.banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.feed.FeedView
import app.feed.BaseFeedFragment
import app.feed.MessageFeedAdapter
import app.feed2.FeedComposer
import app.inbox.BannerRepository
import app.model.TypedItem
import app.player.PlayerResetTask
import app.player.PlayerResumeTask
import app.play.ui.PlaybackState
import app.viewmodel.FeedProfileViewModel
import banner.viewmodel.BannerDetailsViewModel
import banner.viewmodel.BannerDetailsViewModelFactory
import banner.viewmodel.BannerLoadingState

import com.miraren.R
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.banner.BannerDetailsActivity
import com.google.android.exoplayer2.ExoPlayer
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

import kotlinx.coroutines.launch

/**
 * Supplies its own list, feeds and player to BaseFeedFragment, which drives playback through the
 * overrides below.
 */
class BannerDetailsFragment : BaseFeedFragment() {

    /**
     * Assigned in setupViewModel; if that step failed, loadBanners throws
     * UninitializedPropertyAccessException, which its catch logs and shows as an error.
     */
    private lateinit var bannerViewModel: BannerDetailsViewModel
    private var progressLayout: LinearLayout? = null
    private var shimmerLayout: View? = null
    @JvmField var emptyView: TextView? = null
    var listener: FeedView? = null
    @JvmField var itemListHelper: FeedComposer? = null
    @JvmField var bannerAdapter: MessageFeedAdapter? = null

    /**
     * When non-empty, takes precedence over bannerId in loadBanners.
     */
    private var bannerIds: List<Int> = emptyList()
    /**
     * Adapter index scrolled to once rows arrive; read from arguments only when "banner_ids" is
     * present.
     */
    private var clickedPosition: Int = 0
    /**
     * When null or empty, an empty load result shows the no-internet view.
     */
    private var topBanners: List<GetJSONResponseHelper.TopBannerItem>? = null
    /**
     * While true, crossing the scroll threshold only sets hasScrolledPastThreshold instead of
     * posting a reset task.
     */
    @JvmField var isLoadingMore = false
    // Scroll tracking state for the banner list
    @JvmField var hasScrolledPastThreshold = false
    /**
     * Absolute vertical pixels scrolled since the list last became idle.
     */
    private var scrollDistance = 0
    /**
     * Set before a player task is posted; while true, neither scroll callback posts another task.
     */
    @JvmField var scrollUpdatePending = false

    // Saved system bar colors for full-screen video mode
    private var savedNavigationBarColor: Int = -1
    var savedStatusBarColor: Int = -1
    @JvmField var bannerList: RecyclerView? = null
    private val feeds: ArrayList<Feed> = ArrayList()
    /**
     * -1 means no single banner was requested.
     */
    private var bannerId: Int = -1
    @JvmField var items = ArrayList<TypedItem>()

    override fun getVideoAdapter(): RecyclerView.Adapter<*>? = bannerList?.adapter
    override fun getFeeds(): ArrayList<Feed> = feeds
    override fun getRecyclerView(): RecyclerView? = bannerList
    /**
     * No profile view model exists for banners.
     */
    override fun getFeedViewModel(): FeedProfileViewModel? = null
    /**
     * The player belongs to the activity, so this is null when the fragment is hosted by any other
     * activity.
     */
    override fun getPlayer(): ExoPlayer? = (activity as? BannerDetailsActivity)?.player

    override fun fetchWishStatus(feedIds: ArrayList<Long>, feedId: Long) {
        // No wish functionality for banners
    }

    override fun onFeedsMarkedRead(readFeedKeys: ArrayList<Feed>) {
        // No read status changes for banners
    }

    /**
     * Any exception from the base handling is logged and reported as not handled.
     */
    override fun handleBackPress(): Boolean {
        return try {
            super.handleBackPress()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment handleBackPress error :", e, true)
            false
        }
    }

    /**
     * The update is posted to the list's message queue rather than applied inside the caller's
     * pass; a non-MessageFeedAdapter adapter skips it silently.
     */
    override fun notifyItemChangedAtPosition(index: Int, newState: PlaybackState) {
        try {
            val adapter = bannerList?.adapter as? MessageFeedAdapter ?: return
            bannerList?.post(DeferredAdapterUpdateRunnable(adapter, index, newState))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment notifyItemChangedAtPosition error:", e, true)
        }
    }

    private fun hideProgress() {
        progressLayout?.visibility = View.GONE
    }

    private fun showRecyclerView() {
        shimmerLayout?.visibility = View.GONE
        bannerList?.visibility = View.VISIBLE
    }


    /**
     * With banner_ids [3, 9] the view model loads both; with only banner_id 7 this sets the
     * loading flags to true, publishes BannerLoadingState(7, true) and runs fetchBanner(7) in
     * viewModelScope, so the fetch is cancelled when the view model is cleared.
     */
    private fun loadBanners() {
        try {
            if (bannerIds.isNotEmpty()) {
                bannerViewModel.loadBanners(bannerIds)
            } else if (bannerId != -1) {
                val id = bannerId
                val viewModel = bannerViewModel
                try {
                    viewModel._isLoading.setValue(true)
                    viewModel._loadingState.setValue(BannerLoadingState(id, true))
                    viewModel.viewModelScope.launch { viewModel.fetchBanner(id) }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("BannerDetailsViewModel loadBanner outer error:", e, true)
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment loadBanners error:", e, true)
            showError("Error loading banners: ${e.message}")
        }
    }

    /**
     * If any of these views is missing, the exception skips the remaining steps, including the
     * initial hide and show.
     */
    private fun setupProgressView(view: View) {
        try {
            progressLayout = view.findViewById(R.id.layout_progress)
            shimmerLayout = view.findViewById(R.id.shimmer_layout)

            // Find and update the progress text
            val progressText = view.findViewById<TextView>(R.id.progressText)
            progressText.text = CTLangManager.getInstance().translate("Loading.Please wait...")
            AppUtils.applyAppFont(progressText)

            // Initially hide progress and show recycler view
            hideProgress()
            showRecyclerView()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment setupProgressView error:", e, true)
        }
    }

    /**
     * Only one list instance is created here and handed to both FeedComposer and the adapter, so
     * rows replaced through itemListHelper are the rows the adapter reads.
     */
    private fun setupRecyclerView(view: View) {
        try {
            bannerList = view.findViewById(R.id.recycler_banners)
            val layoutManager = LinearLayoutManager(activity)
            bannerList?.layoutManager = layoutManager
            // Without an item animator, notifyItemChanged and notifyDataSetChanged redraw rows
            // without change animations.
            bannerList?.itemAnimator = null

            // Initialize the adapter with items
            val list = ArrayList<TypedItem>()
            itemListHelper = FeedComposer(list)
            bannerAdapter = MessageFeedAdapter(activity, list, true)

            bannerList?.setHasFixedSize(false)
            bannerList?.adapter = bannerAdapter
            bannerAdapter?.commentSheetHost = this

            // Touches are routed to BannerTouchListener along with this fragment.
            bannerList?.setOnTouchListener(BannerTouchListener(this))
            bannerList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // On idle the distance restarts at zero and PlayerResumeTask is posted unless a
                // task is already pending.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollDistance = 0
                        if (!scrollUpdatePending) {
                            scrollUpdatePending = true
                            bannerList?.post(PlayerResumeTask(this@BannerDetailsFragment))
                        }
                    }
                }

                // Compared with the sum of |dy|, so it is in pixels.
                private val scrollThreshold = 50
                // Example: drags of dy 20, 20, 20 give distances 20, 40, 60; at 60 (> 50), with no
                // load in progress and nothing pending, BannerResetRunnable(this, 0) is posted.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        if (dy != 0) {
                            scrollDistance += Math.abs(dy)
                            if (scrollDistance > scrollThreshold && !isLoadingMore) {
                                if (!scrollUpdatePending) {
                                    scrollUpdatePending = true
                                    bannerList?.post(BannerResetRunnable(this@BannerDetailsFragment, 0))
                                }
                            } else if (scrollDistance > scrollThreshold) {
                                hasScrolledPastThreshold = true
                            }
                        }

                        // Show/hide Go to Top button based on scroll position
                        val layoutManager = bannerList?.layoutManager as? LinearLayoutManager
                        val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                        // Example: first visible index 8 with dy -12 shows the button, while dy
                        // +12 or a first visible index of 5 hides it.
                        val shouldShowButton = firstVisiblePosition > 5 && dy < 0

                        // Update FAB visibility based on scroll position
                        val activity = activity as? BannerDetailsActivity
                        activity?.scrollTopFab?.let { fab ->
                            if (shouldShowButton) {
                                fab.show()
                            } else {
                                fab.hide()
                            }
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("BannerDetailsFragment onScrolled error:", e, true)
                    }
                }
            })
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment setupRecyclerView error:", e, true)
        }
    }

    /**
     * The provider uses the fragment's own store and the factory with a new repository, so the
     * view model is scoped to this fragment.
     */
    private fun setupViewModel() {
        try {
            val repository: BannerRepository = BannerRepository()
            val factory: BannerDetailsViewModelFactory = BannerDetailsViewModelFactory(repository)

            val viewModelStore: ViewModelStore = this.viewModelStore
            val extras: CreationExtras = defaultViewModelCreationExtras
            val provider = ViewModelProvider(viewModelStore, factory, extras)
            bannerViewModel = provider.get(BannerDetailsViewModel::class.java)

            // Bound to the view lifecycle, so updates stop once the view is destroyed.
            bannerViewModel.loadingStateExposed.observe(getViewLifecycleOwner()) { loadingState ->
                if (!loadingState.isLoading) {
                    hideProgress()
                    showRecyclerView()
                }
                if (loadingState.error != null) {
                    showError(loadingState.error!!)
                }
            }
            // States that are still loading or carry an error are ignored here; errors reach the
            // user through the loading-state observer.
            bannerViewModel.bannersStateExposed.observe(getViewLifecycleOwner()) { state ->
                if (state.isLoading || state.error != null) return@observe
                // Each loaded banner becomes a banner row (type 24) of the adapter's list.
                val messageItems = ArrayList(state.bannersData.map { TypedItem(24, it) })
                try {
                    // Replaces all rows in the list the adapter holds, so the next call must be a
                    // full data-set refresh.
                    itemListHelper?.replaceRows(messageItems)
                    if (messageItems.isNotEmpty()) {
                        bannerAdapter?.notifyDataSetChanged()
                        // Scroll to clicked position after data is loaded
                        bannerList?.post {
                            bannerList?.scrollToPosition(clickedPosition)
                        }
                    } else if (topBanners.isNullOrEmpty()) {
                        showNoInternetView()
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("BannerDetailsFragment updateUiState outer inside error:", e, true)
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment setupViewModel error:", e, true)
        }
    }

    /**
     * Progress is cleared first so the list never stays behind a spinner after a failure.
     */
    private fun showError(error: String) {
        try {
            showRecyclerView()
            hideProgress()
            // This is a substring test, so a message with "error code: 12" also takes this branch.
            if(error.contains("error code: 1")){
                showNoInternetView()
            } else {
                activity?.let { Toast.makeText(it, error, Toast.LENGTH_LONG).show() }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment showError error:", e, true)
        }
    }


    private fun showNoInternetView() {
        try {
            // The in-place message appears only when getItemCount() returns 0. Otherwise, including when the
            // adapter is not a MessageFeedAdapter, a toast is used so the existing items stay
            // visible.
            if ((bannerList?.adapter as? MessageFeedAdapter)?.itemCount == 0) {
                // The in-place message is translated, while the toast in the other branch shows
                // the untranslated resource string.
                emptyView?.text = CTLangManager.getInstance().translate(resources.getString(R.string.check_internet))
                AppUtils.applyAppFont(emptyView)
                emptyView?.visibility = View.VISIBLE
            } else {
                AppUtils.showToast(requireContext(), resources.getString(R.string.check_internet), Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment showNoInternetView error:", e, true)
        }
    }


    /**
     * If the host does not implement FeedView, the failed cast is logged, listener stays null, and
     * every later listener?. call is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as FeedView
        } catch (e: ClassCastException) {
            ActivityLogger.logErrorReport("BannerDetailsFragment setActivityAsListener error:", e, true)
        }
    }

    /**
     * The current bar colours are saved before being replaced with black, so onFullScreenExited
     * can put them back; pull-to-refresh on the host is turned off while in full screen.
     */
    override fun onFullScreenEntered() {
        try {
            val activity = activity
            if (activity != null) {
                savedStatusBarColor = activity.window.statusBarColor
                activity.window.statusBarColor = ContextCompat.getColor(activity, android.R.color.black)
                savedNavigationBarColor = activity.window.navigationBarColor
                activity.window.navigationBarColor = ContextCompat.getColor(activity, android.R.color.black)
            }
            listener?.setRefreshing(false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AllFeedsFragment hideSystemUi error:", e, true)
        }
    }

    /**
     * If full screen was entered without an activity, the saved values are still the initial -1
     * and are applied as they are; refreshing is turned back on.
     */
    override fun onFullScreenExited() {
        try {
            val window = activity?.window
            savedStatusBarColor.let { window?.statusBarColor = it }
            savedNavigationBarColor.let { window?.navigationBarColor = it }
            listener?.setRefreshing(true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AllFeedsFragment showSystemUi error :", e, true)
        }
    }


    /**
     * Order matters: the views, then the list with its adapter, then the view model observers,
     * then loading, so state updates always find an adapter. Example: banner_ids [3, 9, 5] with
     * clicked_position 1 loads all three banners and then scrolls to index 1.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            val view = inflater.inflate(R.layout.fragment_banner_details, container, false)

            // Get banner IDs array and clicked position
            val bannerIdsArray = arguments?.getIntArray("banner_ids")
            if (bannerIdsArray != null && bannerIdsArray.isNotEmpty()) {
                bannerIds = bannerIdsArray.toList()
                clickedPosition = arguments?.getInt("clicked_position", 0) ?: 0
            } else {
                 bannerId = arguments?.getInt("banner_id", -1) ?: -1
                // With no ids at all the activity is finished and the inflated view is returned
                // without any setup.
                if (bannerId == -1) {
                    activity?.finish()
                    return view
                }
            }

            try {
                setupProgressView(view)

                // Setup empty view
                try {
                    emptyView = view.findViewById(R.id.tv_empty_view)
                    emptyView?.visibility = View.GONE
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("BannerDetailsFragment setupEmptyView error:", e, true)
                }

                // playerContainer and setupPlayerContainer belong to the base class, which uses
                // this layout for full-screen video.
                playerContainer = view.findViewById<AspectRatioFrameLayout>(R.id.fullscreen_container)
                setupPlayerContainer()

            } catch (e: Exception) {
                ActivityLogger.logErrorReport("BannerDetailsFragment initViews error:", e, true)
            }

            // Setup recycler view
            setupRecyclerView(view)

            // Setup view model
            setupViewModel()

            // Load banners
            loadBanners()

            return view
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsFragment onCreateView error:", e, true)
            // After a failure, a freshly inflated layout is returned with no list, view model or
            // load started.
            return inflater.inflate(R.layout.fragment_banner_details, container, false)
        }
    }

    override fun onDetach() {
        // Cleared so no call reaches the host after detachment.
        listener = null
        super.onDetach()
    }

    companion object {
        @JvmStatic
        fun triggerVideoAutoPlay(view: View) {
            try {
                view.findViewById<View?>(R.id.layout_stream_video_thumb)?.let { playButton ->
                    if (playButton.visibility == View.VISIBLE) playButton.performClick()
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("BannerDetailsFragment triggerVideoAutoPlay error:", e, true)
            }
        }
    }
}
