/*
 * Shows one feed entry in detail: it parses the feed JSON passed in the arguments, fills a
 * vertical list with a text or news row followed by stream, video and photo rows, scrolls to a
 * start row, then checks which row is visible for playback. onCreateView sets hostActivity and the
 * view model, and onViewCreated creates mediaList and its adapter; both must run before
 * onActivityCreated, which reads the adapter. A wish row is loaded on a background executor and
 * then drawn by bindWishView. startGiveWish shows a progress dialog, makes this fragment the wish
 * listener and sends the request, and the two wish callbacks close the dialog and react by request
 * tag. The full-screen callbacks save the status and navigation bar colors and later put them
 * back.
 */
package app.feed

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.FeedApi
import app.dialog.AlertDialogHelper
import app.dialog.ApiErrorDialogs
import app.layout.CustomItemAnimator
import app.model.TypedItem
import app.model.Wish
import app.model.WishType
import app.network.ImageLoader
import app.play.ui.PlaybackState
import app.viewmodel.CacheViewModelFactory
import app.viewmodel.FeedProfileViewModel
import app.wish.WishManager
import com.miraren.AppConstants
import com.miraren.CTNavigation
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.inbox.FeedDetailViewActivity
import com.google.android.exoplayer2.ExoPlayer
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import com.google.gson.Gson

class FeedDetailViewFragment : BaseFeedFragment(), Wish.WishListener, FeedCallbacks {

    /**
     * Stays null until onActivityCreated parses the "feedJSON" argument, and also stays null when
     * that argument is missing or empty.
     */
    @JvmField var feed: Feed? = null
    /**
     * Set in onCreateView. The wish callbacks, dialogs and checkLoggedIn use it with !!, so they
     * require the view to have been created.
     */
    var hostActivity: FragmentActivity? = null

    lateinit var mediaList: RecyclerView
    lateinit var wishLayout: LinearLayout
    lateinit var wishLabel: TextView
    lateinit var wishCount: TextView
    lateinit var wishIcon: ImageView
    lateinit var wishSeparator: ImageView
    lateinit var wishCountLayout: RelativeLayout
    lateinit var wisherImage: ImageView
    lateinit var responderImage: ImageView
    /**
     * Created only by startGiveWish on the main thread. Both wish callbacks dismiss it and set it
     * back to null, so a later give-wish can create a new one.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Non-null only while the host context implements FeedView. It is cleared on detach, and every
     * use goes through ?. so a missing host does nothing.
     */
    @JvmField var listener: FeedView? = null
    var viewModel: FeedProfileViewModel? = null
    @JvmField var isWishRequested = false
    @JvmField var isFeedLoaded = false

    /**
     * These stay -1 until onFullScreenEntered stores the real window colors, which
     * onFullScreenExited writes back.
     */
    var savedNavigationBarColor = -1
    var savedStatusBarColor = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement FeedView makes this cast throw. The catch leaves
            // listener null, and attaching still succeeds.
            listener = context as FeedView
        } catch (e: ClassCastException) {
            // Not attached to FeedView
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment through CacheViewModelFactory, so the same instance survives
        // view recreation while the fragment lives.
        viewModel = ViewModelProvider(this, CacheViewModelFactory())[FeedProfileViewModel::class.java]
        hostActivity = getActivity()
        return inflater.inflate(R.layout.fragment_feed_detail, container, false)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize Views
        mediaList = view.findViewById(R.id.recycler_media)

        // Setup Media List
        mediaList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mediaList.itemAnimator = CustomItemAnimator()
        // The adapter starts with an empty list. buildMediaList later clears and refills
        // adapter.items in place rather than assigning a new list.
        val items = ArrayList<TypedItem>()
        val adapter = FeedDetailAdapter(0)
        adapter.activity = hostActivity
        adapter.items = items
        // The profile listener, feedCallback, touch listener and scroll listener all receive this
        // fragment, so list events are routed back to it.
        adapter.profileListener = FeedProfileListener(this)
        mediaList.setHasFixedSize(false)
        mediaList.adapter = adapter
        adapter.feedCallback = this
        mediaList.setOnTouchListener(FeedDetailTouchListener(this))
        mediaList.addOnScrollListener(FeedScrollListener(this))

        // playerContainer is inherited. It must be assigned before setupPlayerContainer runs
        // below.
        playerContainer = view.findViewById(R.id.fullscreen_container)

        // Wish Views
        wishLayout = view.findViewById(R.id.wishLayout)
        wishCount = view.findViewById(R.id.wish_cnt)
        wishIcon = view.findViewById(R.id.ic_wish)
        wishSeparator = view.findViewById(R.id.wishSeparator)
        wisherImage = view.findViewById(R.id.imgWisher)
        wishLabel = view.findViewById(R.id.lblWish)
        responderImage = view.findViewById(R.id.imgResponder)
        wishCountLayout = view.findViewById(R.id.wishCntLayout)
        val giveWishLayout = view.findViewById<RelativeLayout>(R.id.giveWishLayout)

        setupPlayerContainer()
    }

    /**
     * Runs after onViewCreated, so mediaList and its adapter already exist. Any exception is
     * logged and swallowed, which leaves the list empty.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            super.onActivityCreated(savedInstanceState)
            val bundle = arguments
            if (bundle != null) {
                // The "" default means a missing key takes the same path as an empty string:
                // nothing is parsed and the list is not built.
                val jsonString = bundle.getString("feedJSON", "")
                if (jsonString.isNotEmpty()) {
                    val gson = Gson()
                    feed = gson.fromJson(jsonString, Feed::class.java)

                    if (feed != null) {
                        // loadNew is true for the first load. loadWishView itself skips a WishID
                        // of 0.
                        loadWishView(feed!!.WishID, true)
                        
                        // Update Toolbar Title via Activity
                        if (getActivity() != null) {
                            // The cast assumes the host is FeedDetailViewActivity. Any other host
                            // throws here, and the outer catch then also skips buildMediaList and
                            // the scroll.
                            val act = getActivity() as FeedDetailViewActivity
                             var title = CTLangManager.getInstance().translate(feed!!.MessageType)
                             act.toolbarTitle.text = title
                             AppUtils.applyAppFont(act.toolbarTitle)
                        }

                        buildMediaList(feed!!)
                        // With no "scrollPosition" argument the list starts at row 0, which is the
                        // text or news row.
                        val startPosition = bundle.getInt("scrollPosition", 0)
                        scrollToMedia(startPosition)
                    }
                }
            }

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDetailViewFragment onActivityCreated error :", e, true)
        }
    }

    /**
     * Builds rows in a fixed order: one feed row, then native streams, videos and photos, all as
     * type 1. For example, a non-News feed with no streams, two videos and one photo gives
     * [0:feed, 1:video, 1:video, 1:photo], so scroll position 1 is the first video. A section
     * whose JSON is empty, or whose parser returns null, adds no rows.
     */
    fun buildMediaList(feed: Feed) {
        val items = ArrayList<TypedItem>()
        
        // Text or news entry first
        if (feed.MessageType.equals("News", ignoreCase = true)) {
            items.add(TypedItem(2, feed))
        } else {
            items.add(TypedItem(0, feed))
        }

        // Native Streams
        if (feed.NativeStreamJson.isNotEmpty()) {
            val streams = FeedApi.parseNativeStreams(feed.NativeStreamJson)
            if (streams != null) {
                for (stream in streams) {
                    items.add(TypedItem(1, stream))
                }
            }
        }
        
        // Videos
        if (feed.VideosJson.isNotEmpty()) {
            val videos = FeedApi.parseVideosLists(feed.VideosJson)
            if (videos != null) {
                for (video in videos) {
                    items.add(TypedItem(1, video))
                }
            }
        }

        // Photos
        if (feed.PhotosJson.isNotEmpty()) {
            val photos = FeedApi.parsePhotosLists(feed.PhotosJson)
            if (photos != null) {
                for(photo in photos) {
                    items.add(TypedItem(1, photo))
                }
            }
        }
        
        // The cast assumes the adapter set in onViewCreated. Called before onViewCreated, the
        // lateinit mediaList throws instead.
        val adapter = mediaList.adapter as FeedDetailAdapter
        adapter.items.clear()
        adapter.items.addAll(items)
        // A full refresh, because every row may have changed.
        adapter.notifyDataSetChanged()
    }

    /** The host's page selection: the selected detail plays its visible video, a deselected one releases its player. */
    fun setFragmentSelected(selected: Boolean) {
        if (selected) checkVisibilityAndSetPlayingPosition() else releasePlayer()
    }

    /**
     * Scrolls only when position is below itemCount. With 4 rows, position 4 takes the else
     * branch: no scroll, but preloading and the visibility check still run. mediaList.post defers
     * the visibility check until the list has laid out, so it sees the rows that are really on
     * screen.
     */
    fun scrollToMedia(position: Int) {
        if (mediaList.layoutManager != null && mediaList.layoutManager!!.itemCount > position) {
             // The Handler is built on the calling thread's looper, so this must run on a thread
             // that has one. It does when called from onActivityCreated on the main thread.
             val handler = Handler()
             handler.postDelayed({
                 (mediaList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                 preLoadNextMedia()
                 mediaList.post {
                     checkVisibilityAndSetPlayingPosition()
                 }
             }, 100)
        } else {
            preLoadNextMedia()
            mediaList.post {
                checkVisibilityAndSetPlayingPosition()
            }
        }
    }

    fun preLoadNextMedia() {
        try {
            if (mediaList.adapter != null) {
                mediaList.adapter as FeedDetailAdapter
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDetailViewFragment preLoadNextMedia error :", e, true)
        }
    }

    override fun getVideoAdapter(): RecyclerView.Adapter<*>? {
        return mediaList.adapter
    }

    override fun getFeeds(): ArrayList<Feed>? {
        return null
    }

    override fun getFeedViewModel(): FeedProfileViewModel? {
        return null
    }

    override fun getPlayer(): ExoPlayer? {
        // The safe cast yields null when the host is some other activity, so callers must handle
        // having no player.
        return (activity as? FeedDetailViewActivity)?.player
    }

    override fun getRecyclerView(): RecyclerView {
        return mediaList
    }

    /**
     * mediaId is used as the adapter position. Passing command as the payload lets the adapter
     * apply a partial rebind. Posting defers the change out of any layout or scroll pass already
     * running.
     */
    override fun notifyItemChangedAtPosition(mediaId: Int, command: PlaybackState) {
       if (mediaList.adapter is FeedDetailAdapter) {
            val adapter = mediaList.adapter as FeedDetailAdapter
            mediaList.post { adapter.notifyItemChanged(mediaId, command) }
        }
    }
    
    override fun onFeedAction(pos: Feed?) {
    }

    override fun onFeedsMarkedRead(list: ArrayList<Feed>?) {
    }

    override fun onPositionAction(pos: Int) {
    }

    override fun onDataAction(data: Any) {
    }

    /**
     * Any exception from the base back handling is logged and reported as not handled (false).
     */
    override fun handleBackPress(): Boolean {
        return try {
            super.handleBackPress()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDetailViewFragment handleBackPress error :", e, true)
            false
        }
    }

    /**
     * The current colors are saved before being overwritten with black, so onFullScreenExited can
     * restore them. Pull-to-refresh is turned off while in full screen.
     */
    override fun onFullScreenEntered() {
        try {
            // Hide system UI equivalent
            if (activity != null) {
                 savedStatusBarColor = activity!!.window.statusBarColor
                 // Set to black for fullscreen
                 activity!!.window.statusBarColor = ContextCompat.getColor(activity!!, android.R.color.black)
                 
                 savedNavigationBarColor = activity!!.window.navigationBarColor
                 activity!!.window.navigationBarColor = ContextCompat.getColor(activity!!, android.R.color.black)
            }
            listener?.setRefreshing(false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDetailViewFragment hideSystemUi error :", e, true)
        }
    }

    /**
     * Puts back the colors saved on entry and turns refresh on again. When the fragment is
     * detached, activity!! throws, and the catch only logs it.
     */
    override fun onFullScreenExited() {
        try {
            // Show system UI equivalent
            activity!!.window.statusBarColor = savedStatusBarColor
            activity!!.window.navigationBarColor = savedNavigationBarColor
            
            listener?.setRefreshing(true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDetailViewFragment showSystemUi error :", e, true)
        }
    }
    
    // Wish Logic
    fun loadWishView(wishId: Long, loadNew: Boolean) {
        try {
            if (wishId != 0L && WishManager.getInstance().wishEnabled) {
                AppExecutors.getInstance().ioExecutor.execute(WishLoadTask(this, wishId, loadNew))
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDetailViewFragment loadWishView error :", e, true)
        }
    }

    /**
     * Responses are told apart by tag. For wish id 42, "Request Give Wish 42" is a give-wish
     * reply, "Request GetWishStatusSingle 42" only reloads the view, and any other tag is ignored.
     */
    override fun onWishRequestSuccess(wish: Wish, message: String?, requestTag: String?, response: String?) {
        if (("Request Give Wish " + wish.getID()) == requestTag) {
             try {
                 // The dialog is dismissed only while the host is valid, so no dismiss call is
                 // made on a finishing activity.
                 if (!AppUtils.isContextInvalid(hostActivity)) {
                      if (progressDialog != null && progressDialog!!.isShowing) {
                          progressDialog!!.dismiss()
                          progressDialog = null
                      }
                 }
                 val wishData = Gson().fromJson(response, GetJSONResponseHelper.GetWishStatusSingleResponse::class.java)
                 // Status 0 is a refusal, handled by its Navigation value. Status 1 with
                 // "KeepSame" copies the server state into the wish. Other statuses change nothing
                 // here apart from the IsWishEnabled check below.
                 when (wishData.Status) {
                  0 -> {
                      when {
                          // The match is against a localized resource string, so a
                          // logout-and-login navigation opens the login dialog.
                          wishData.Navigation.equals(hostActivity!!.resources.getString(R.string.logoutAndLogin), ignoreCase = true) ->
                               ApiErrorDialogs.showDialog(hostActivity, "Login", wishData.Message, hostActivity!!.resources.getString(R.string.ok), hostActivity!!.resources.getString(R.string.Cancel), 2, false)
                          
                          wishData.Navigation.equals("KeepSame", ignoreCase = true) ->
                               AppUtils.showToast(hostActivity, wishData.Message, Toast.LENGTH_SHORT)
                          
                          else -> 
                               AppUtils.showToast(hostActivity, "Unable to give " + wish!!.type, Toast.LENGTH_SHORT)
                      }
                  }
                  1 -> {
                      if (wishData.Navigation.equals("KeepSame", ignoreCase = true)) {
                           // Every field the server returns is copied onto the same Wish object,
                           // so the reload below works from fresh state.
                           val item = wishData.WishStatusItem
                           wish!!.setID(item.WishID)
                           wish.setWhenWished(item.MyWishTimeUtc)
                           wish.setStatus(item.WishStatus)
                           wish.setCount(item.Count)
                           wish.setCountHidden(item.IsCountHidden)
                           wish.setWisherHidden(item.IsWisherHidden)
                           wish.setType(item.Type)
                           wish.setLatestWisherPhotoUrl(item.LatestWisherPhotoUrl)
                           wish.setLatestResponderPhotoUrl(item.LatestResponderPhotoUrl)
                           // Uses the id the server just returned. loadNew is false because this
                           // refreshes an existing row.
                           loadWishView(wish.id, false)
                      }
                  }
             }
             // Runs after either status branch. A server-side disable is recorded through
             // WishManager.saveWishDisabledTime.
             if (!wishData.IsWishEnabled) {
                 WishManager.getInstance()
                 WishManager.saveWishDisabledTime()
             }
        } catch (e: Exception) {
             ActivityLogger.logErrorReport("FeedContentActivity parseGiveWishResponse error :", e, true)
             AppUtils.showToast(hostActivity, "Unable to give " + wish!!.type, Toast.LENGTH_SHORT)
        }
        } else if (("Request GetWishStatusSingle " + wish.getID()) == requestTag) {
             loadWishView(wish!!.id, false)
        }
    }

    /**
     * The progress dialog is dismissed for every tag. Only give-wish failures show UI: errorCode 1
     * opens the no-internet dialog, and any other code shows a toast.
     */
    override fun onWishRequestFailed(wish: Wish, requestTag: String?, errorCode: Int) {
        if (!AppUtils.isContextInvalid(hostActivity)) {
            if (progressDialog!=null && progressDialog!!.isShowing()) {
                progressDialog!!.dismiss()
                progressDialog=null
            }
        }
        if (("Request Give Wish " + wish.getID()) == requestTag) {
            if (errorCode == 1) {
                    ApiErrorDialogs.showDialog(hostActivity, hostActivity!!.resources.getString(R.string.no_internet),
                            hostActivity!!.resources.getString(R.string.check_internet),
                            hostActivity!!.resources.getString(R.string.ok), "Connect", 11, false)
                } else {
                    AppUtils.showToast(hostActivity, "Unable to give " + wish!!.type, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun fetchWishStatus(ids: ArrayList<Long>?, oMaxID: Long) {
    }

    // Helper to check login
    fun checkLoggedIn(caller: String): Boolean {
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            val errDialog = AlertDialogHelper(hostActivity)
            val errorCallback = ErrorDialogCallback(this, caller)
            try {
                errDialog.listener = errorCallback
            } catch (cex: ClassCastException) {}
            
            if (caller == "Get Wishers") {
                errDialog.showAlert("Wisher List", "Please Login to see Wishers", "Login", "Cancel", true, false)
            } else if (caller == "Give Wish") {
                errDialog.showAlert("Wish", "Please Login to Give Wish", "Login", "Cancel", true, false)
            } else {
                CTNavigation.openLoginStepper(1, hostActivity, null, caller)
            }
        } else {
            val commCode = VVPollApp.getRegReqStatus()
            if (!commCode.equals(AppConstants.COMM_CODE, ignoreCase = true)) {
                val regReqId = VVPollApp.getRegReqId()
                if (regReqId == 0L) {
                    CTNavigation.openRegistration(hostActivity, caller)
                } else {
                    CTNavigation.openRegRequest(hostActivity, caller)
                }
                return false
            } else {
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * Draws nothing when WishType has no info for wish.type. The count area shows only when
         * the count is positive and not hidden, and the wisher photo also needs the wisher to be
         * visible; it shows ic_profile until the image loads. For example, a count of 3 with
         * nothing hidden shows the translated "3" and a clickable count.
         */
        @JvmStatic
        fun bindWishView(fragment: FeedDetailViewFragment, activity: FragmentActivity?, wish: Wish) {
            val wishType = WishType.shared().getWishInfo(wish.type)
            if (wishType != null) {
                fragment.wishLayout.visibility = View.VISIBLE
                fragment.wishSeparator.visibility = View.VISIBLE

                if (wish.count > 0 && !wish.isCountHidden) {
                    if (!wish.isWisherHidden) {
                        fragment.wisherImage.setImageResource(R.drawable.ic_profile)
                        val view = fragment.wisherImage
                        val photoUrl = wish.latestWisherPhotoUrl
                        val imageLoader = ImageLoader(fragment.hostActivity)
                        imageLoader.load(photoUrl, WishImageCallback(fragment, imageLoader, view))
                    }
                    fragment.wishCountLayout.visibility = View.VISIBLE
                    fragment.wishCount.text = CTLangManager.getInstance().translateNumber(wish.count)
                    AppUtils.applyAppFont(fragment.wishCount)
                    fragment.wishCountLayout.isClickable = true
                    fragment.wishCountLayout.setOnClickListener(AdapterWishClickListener(fragment, wish, activity))
                } else {
                    fragment.wishCountLayout.visibility = View.INVISIBLE
                }

                // The icon is made visible before the status checks, so rebinding after status 5
                // brings it back unless the new status is 5 again.
                fragment.wishIcon.visibility = View.VISIBLE

                // Status 0 or 1 shows the type icon and prompt. Status 4 shows the responder
                // photo, the double check and the response text. Status 5 hides both the label and
                // the icon. Any other status shows a grey check with the label hidden.
                if (wish.status == 0 || wish.status == 1) {
                    val view = fragment.wishIcon
                    val iconUrl = wishType.iconUrl
                    val imageLoader = ImageLoader(fragment.hostActivity)
                    imageLoader.load(iconUrl, WishImageCallback(fragment, imageLoader, view))
                    fragment.wishLabel.text = wishType.prompt
                    fragment.wishLabel.visibility = View.VISIBLE
                    AppUtils.applyAppFont(fragment.wishLabel)
                } else if (wish.status == 4) {
                    val view = fragment.responderImage
                    val photoUrl = wish.latestResponderPhotoUrl
                    val imageLoader = ImageLoader(fragment.hostActivity)
                    imageLoader.load(photoUrl, WishImageCallback(fragment, imageLoader, view))
                    fragment.wishIcon.setImageResource(R.drawable.ic_check_all)
                    fragment.wishLabel.text = wishType.response
                    fragment.wishLabel.visibility = View.VISIBLE
                    AppUtils.applyAppFont(fragment.wishLabel)
                } else if (wish.status == 5) {
                    fragment.wishLabel.visibility = View.GONE
                    fragment.wishIcon.setVisibility(View.GONE)
                } else {
                    fragment.wishIcon.setImageResource(R.drawable.ic_check_grey)
                    fragment.wishLabel.visibility = View.GONE
                }
                // Click listeners are attached for every status, including the ones that hide the
                // label or the icon.
                fragment.wishLabel.isClickable = true
                fragment.wishLabel.setOnClickListener(AdapterGiveWishClickListener(fragment, wish, activity))
                fragment.wishIcon.isClickable = true
                fragment.wishIcon.setOnClickListener(FeedItemClickListener(fragment, wish, activity))
            }
        }

        /**
         * Nothing happens unless checkLoggedIn passes. The progress dialog is created only on the
         * main thread and only when none is already showing, but giveWish is still sent from any
         * thread.
         */
        @JvmStatic
        fun startGiveWish(fragment: FeedDetailViewFragment, wish: Wish) {
            if (fragment.checkLoggedIn("Give Wish")) {
                if (!fragment.hostActivity!!.isFinishing) {
                    if (fragment.progressDialog == null || !fragment.progressDialog!!.isShowing()) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            fragment.progressDialog = ProgressDialog(fragment.hostActivity)
                            fragment.progressDialog!!.setMessage(AppUtils.translateToCharSequence(fragment.hostActivity, "Loading.Please wait..."))
                            fragment.progressDialog!!.setCancelable(true)
                            fragment.progressDialog!!.setCanceledOnTouchOutside(true)
                            if (!fragment.hostActivity!!.isFinishing) {
                                fragment.progressDialog!!.show()
                            }
                        }
                    }
                }
                // The listener is registered before the request is sent, so the success and
                // failure callbacks reach this fragment.
                wish.setWishListener(fragment)
                wish.giveWish()
            }
        }
    }
}
