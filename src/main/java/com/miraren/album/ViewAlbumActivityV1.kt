/*
 * Shows an album's media items, passed in the launch intent as a JSON list, in a full-screen
 * ViewPager2, with a video player held by AlbumViewModel and a toolbar menu for save, share and
 * delete. onCreate must run first: it sets the activity self-reference, reads the extras, builds
 * the adapter and pager, starts the player and registers the connectivity receiver; onDestroy
 * releases the player and unregisters the receiver. Player callbacks and menu preparation never
 * touch pages directly but hand a job object to withCurrentFragment, which finds the current
 * page's fragment by tag. Photo save and share read image bytes from the Volley cache and decode
 * them with Glide, and a photo-removal reply handled in networkReqSuccessListener drops the page
 * through removeMediaAt.
 */
package com.miraren.album

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.miraren.ActivityLogger
import com.miraren.CTFileUtils
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.sync.PendingUserActions
import com.miraren.translation.CTLangManager
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import app.dialog.AlertDialogHelper
import app.dialog.ApiErrorDialogs
import app.layout.WindowInsetsHelper
import app.model.ProfileData
import app.model.TypedItem
import app.model.UserAlbumConverter
import app.network.NetworkListener
import app.network.VolleyManager
import app.share.ShareFileTask
import java.io.File
import java.util.Locale

class ViewAlbumActivityV1 : AppCompatActivity(), com.google.android.exoplayer2.Player.Listener,
    NetworkListener {

    /**
     * Assigned in onCreate after the adapter is built; onSaveInstanceState checks isInitialized
     * because an exception earlier in onCreate can leave it unassigned.
     */
    lateinit var albumPager: ViewPager2
    private lateinit var mediaPagerAdapter: AlbumPhotoAdapter
    var toolbar: MaterialToolbar? = null
    private var toolbarTitle: TextView? = null
    @JvmField
    var activity: ViewAlbumActivityV1? = null
    @JvmField var menu: Menu? = null

    var mediaList: ArrayList<TypedItem>? = null
    /**
     * Starting page index from the intent; the SelectedImg extra can replace it, and a saved
     * instance position overrides both.
     */
    private var startPosition = DEFAULT_INT
    @JvmField var profileId: Long = 0
    @JvmField
    var shareMessage: String? = null
    private var actionView: String? = null
    /**
     * Set by onRenderedFirstFrame and cleared when the player reports buffering; see
     * onPlaybackStateChanged.
     */
    private var skipAutoAdvance = false

    val viewModel: AlbumViewModel by viewModels { AlbumViewModelFactory() }

    /**
     * Last connectivity state seen by networkReceiver. It starts as true, so a first broadcast
     * that also reports a connection sends nothing to the view model.
     */
    private var networkAvailable = true

    /**
     * Handles connectivity broadcasts and pushes a value to viewModel.networkConnected only when
     * the state flips, so repeated broadcasts with the same state cause no observer updates.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            var isConnected = false
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo
                isConnected = networkInfo != null && networkInfo.isConnected
            } catch (e: Exception) {
                ActivityLogger.logErrorReport(
                    "ViewAlbumActivityV1 isNetworkAvailable error :", e, true
                )
            }
            if (isConnected != networkAvailable) {
                networkAvailable = isConnected
                viewModel.networkConnected.value = networkAvailable
            }
        }
    }

    var progressDialog: ProgressDialog? = null
    private var deleteMenuEnabled = false

    /**
     * Dismisses and forgets the progress dialog only when the activity context is still valid and
     * the dialog is showing; otherwise the reference is kept.
     */
    private fun dismissProgressDialog() {
        if (!AppUtils.isContextInvalid(activity)) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
        }
    }

    /**
     * Handles the server reply to a photo removal; the request object carries the pager index to
     * remove, and replies to any other request are ignored.
     */
    override fun networkReqSuccessListener(pOReqType: String, reqObj: String, result: String) {
        var pOReqType = pOReqType
        // The position of the removed media follows the ';' in the request object
        val pos = reqObj.substring(reqObj.indexOf(';') + 1).toInt()
        val reqObjStr = "Request remove photo;$pos"

        // Only an exact match is handled: "Request remove photo;3" gives pos 3 and rebuilds the
        // same string, while "Request remove photo;03" also gives pos 3 but rebuilds "…;3", so it
        // is ignored.
        if (reqObjStr == reqObj) {
            dismissProgressDialog()
            try {
                var userAlbumPhotoRemoveResponse: GetJSONResponseHelper.UserAlbumPhotoRemoveResponse
                val gson = Gson()

                userAlbumPhotoRemoveResponse = gson.fromJson(
                    result, GetJSONResponseHelper.UserAlbumPhotoRemoveResponse::class.java
                )

                // Status 0 shows the server's error message and navigation; status 1 acts on the
                // navigation value; any other status does nothing.
                if (userAlbumPhotoRemoveResponse.Status == 0) {
                    ApiErrorDialogs.showApiError(
                        activity,
                        userAlbumPhotoRemoveResponse.Message,
                        userAlbumPhotoRemoveResponse.Navigation
                    )
                } else if (userAlbumPhotoRemoveResponse.Status == 1) {
                    pOReqType = userAlbumPhotoRemoveResponse.Navigation
                    // Lowercased so that "KeepSame" and "keepsame" both reach the branch below;
                    // any other navigation value is ignored.
                    pOReqType = pOReqType.lowercase(Locale.getDefault())

                    when (pOReqType) {
                        "keepsame" -> {
                            // Records the edit time for this profile and clears its pending
                            // "photo" action before the page is removed locally.
                            val prefProfileData = ProfileData()
                            prefProfileData.saveData(profileId, System.currentTimeMillis())
                            CTFileUtils.saveEditProfile(prefProfileData)
                            PendingUserActions.removeEditedAction(profileId, "photo")
                            removeMediaAt(pos)
                            // If the last item was removed, pop back
                            val pagerAdapter = albumPager.adapter as AlbumPhotoAdapter?
                            if (pagerAdapter != null && pagerAdapter.items.size == 0) {
                                onBackPressedDispatcher.onBackPressed()
                                return
                            }
                            // Uses the list as it is after removal: removing one of 5 items gives
                            // "(Media: n of 4)".
                            @SuppressLint("SetTextI18n") val title = "(Media: ${albumPager.currentItem + 1} of ${pagerAdapter?.items?.size})"
                            toolbarTitle?.text = title
                            AppUtils.applyAppFont(toolbarTitle)
                        }
                    }
                }
            } catch (e: Exception) {
                // A JSON parse failure or any error in the steps above ends here, and only a toast
                // is shown.
                AppUtils.showToast(activity, "Remove photo error, please try again later.", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * errorCode 1 shows the no-internet dialog with only an OK button; every other code shows a
     * generic error with OK and Cancel.
     */
    override fun networkReqErrorListener(pOReqType: String, errorCode: Int) {
        dismissProgressDialog()

        val context = activity!!

        when (errorCode) {
            1 -> {
                val errorTitle = context.resources.getString(R.string.no_internet)
                val errorMessage = context.resources.getString(R.string.check_internet)
                ApiErrorDialogs.showDialog(
                    context, errorTitle, errorMessage,
                    context.resources.getString(R.string.ok),
                    "", 11, false
                )
            }
            else -> ApiErrorDialogs.showDialog(
                context, "Error", context.resources.getString(R.string.err_msg),
                context.resources.getString(R.string.ok),
                context.resources.getString(R.string.Cancel),
                11, false
            )
        }
    }


    /**
     * Everything here runs inside one try, so a failure at any step is logged and leaves the later
     * steps undone, for example albumPager never assigned or the receiver never registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_view_album_v1)
            try {
                WindowInsetsHelper.applyToToolbar(findViewById<View>(R.id.toolbar))
                WindowInsetsHelper.applyToContent(findViewById<View>(R.id.album_pager))
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("ViewAlbumActivityV1 applyWindowInsets error:", e,
                    true)
            }
            activity = this

            // Locks the screen to portrait on every API level except 26.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            intent.extras?.let {
                val mSelectedImg: String = it.getString("SelectedImg", "")
                startPosition = it.getInt("StartPosition", DEFAULT_INT)
                profileId = it.getLong("ProfileID", 0L)
                shareMessage = it.getString("ShareMessage", "")
                actionView = it.getString("ActionView", "")

                if (actionView.equals("user_album", ignoreCase = true)) {
                    // A user_album view blocks screenshots through AppUtils.
                    AppUtils.disableScreenshot(this)
                }

                invalidateOptionsMenu()

                val albumImages: String = it.getString("albumImages", "")
                if (albumImages.isNotEmpty()) {
                    val gson = Gson()
                    val typeToken = object : TypeToken<List<TypedItem>>() {}.type
                    // The list is deserialized as List<TypedItem>, so each item's value field may
                    // come back as a Gson LinkedTreeMap rather than a typed object; shareVideo
                    // handles both.
                    mediaList = gson.fromJson(albumImages, typeToken)
                }
                // A selected photo (openAlbumViewer) starts the pager at the photo whose name ends with it.
                if (mSelectedImg.isNotEmpty()) {
                    // indexOfFirst returns -1 when no photo name ends with the selected name, and
                    // a null list gives 0, so both cases start at page 0 through maxOf.
                    startPosition = maxOf(0, mediaList?.indexOfFirst {
                        UserAlbumConverter.toUserAlbumEntry(it)?.Photo?.endsWith(mSelectedImg, ignoreCase = true) == true
                    } ?: 0)
                }
            }

            initToolbar()

            window.statusBarColor = Color.parseColor("#000000")
            // Translucent dark toolbar background over the media.
            toolbar?.setBackgroundColor(Color.parseColor("#64000000"))

            viewModel.initPlayer(this)
            viewModel.player?.addListener(this)

            albumPager = findViewById(R.id.album_pager)

            // A missing albumImages extra gives an empty adapter, and the pager callbacks then
            // return early because the item count is 0.
            mediaPagerAdapter = AlbumPhotoAdapter(this, mediaList ?: java.util.ArrayList())
            albumPager.adapter = mediaPagerAdapter

            // The menu is rebuilt once the first page is laid out.
            albumPager.post { invalidateOptionsMenu() }

            albumPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                // On every page change the toolbar shows "(Media: position+1 of count)", and the
                // new page's fragment gets a FragmentVisibilityListener job.
                override fun onPageSelected(position: Int) {
                    if (albumPager.adapter?.itemCount == 0) {
                        return
                    }
                    @SuppressLint("SetTextI18n")
                    val title = "(Media: ${position + 1} of ${albumPager.adapter?.itemCount})"
                    toolbarTitle?.text = title
                    AppUtils.applyAppFont(toolbarTitle)


                    withCurrentFragment(FragmentVisibilityListener(this@ViewAlbumActivityV1))

                }
            })

            // A recreated activity reopens on the page saved in onSaveInstanceState instead of the
            // intent's start position.
            val initialPosition = if (savedInstanceState != null) {
                savedInstanceState.getInt("com.miraren.ALBUM_IMAGE_POSITION")
            } else {
                startPosition
            }

            albumPager.setCurrentItem(initialPosition, false)
            // Set the initial Title to "(Media: currentPos+1 of totalMedia)" e.g. (Media: 1 of 12)
            @SuppressLint("SetTextI18n") val title = "(Media: ${initialPosition + 1} of ${albumPager.adapter?.itemCount})"
            toolbarTitle?.text = title
            AppUtils.applyAppFont(toolbarTitle)

            viewModel.controlsVisible.observe(this) { visible ->
            }

            viewModel.playing.observe(this) { playing ->


            }

            // The save item's visibility follows muted, so each change rebuilds the menu.
            viewModel.muted.observe(this) { muted ->
                invalidateOptionsMenu()
            }

            // Register network receiver for connectivity changes
            try {
                val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                // The three-argument registerReceiver with an export flag is used from API 33
                // (TIRAMISU); older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(
                        networkReceiver,
                        intentFilter,
                        RECEIVER_EXPORTED
                    )
                } else {
                    registerReceiver(networkReceiver, intentFilter)
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport(
                    "ViewAlbumActivity registerNetworkReceiver error :", e, true
                )
            }
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // With a profile id the caller gets RESULT_OK and the id back in the
                        // "ProfileID" extra; without one the activity just finishes and applies
                        // transition 2.
                        if (profileId != 0L) {
                            val intent = Intent().apply {
                                putExtra("ProfileID", profileId)
                            }

                            setResult(RESULT_OK, intent)
                            finish()
                        } else
                        {
                            finish()
                            AppUtils.overrideTransition(2, activity)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ViewAlbumActivity onCreate error :", e, true)
        }
    }


    override fun onMediaItemTransition(mediaItem: com.google.android.exoplayer2.MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: com.google.android.exoplayer2.MediaMetadata) {

    }


    override fun onPlaybackStateChanged(playbackState: Int) {
        // skipAutoAdvance is set by onRenderedFirstFrame and cleared on state 2; while it is set, state 3 does not
        // send VideoPauseAction to the current fragment.
        when (playbackState) {
            com.google.android.exoplayer2.Player.STATE_BUFFERING -> {
                // Player is buffering.
                skipAutoAdvance = false
            }

            com.google.android.exoplayer2.Player.STATE_READY -> {
                // The player is able to immediately play from its current position.


                if (skipAutoAdvance) {

                } else {
                    withCurrentFragment(VideoPauseAction())
                }
            }

            com.google.android.exoplayer2.Player.STATE_ENDED -> {
                // Player finished playing all media.
                Log.d("ViewAlbumActivityV1", "Video Ended")
            }
        }
        // Every state, including the ones handled above, is forwarded to the current page's
        // fragment after the switch.
        withCurrentFragment(PlaybackStateForwarder(playbackState))

    }


    override fun onRepeatModeChanged(value: Int) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Each change in playing state is passed on to the current page's fragment through an
        // AlbumFragmentToggle job.
        withCurrentFragment(AlbumFragmentToggle(isPlaying))

    }

    override fun onPositionDiscontinuity(
        oldPosition: com.google.android.exoplayer2.Player.PositionInfo,
        newPosition: com.google.android.exoplayer2.Player.PositionInfo,
        reason: Int
    ) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: com.google.android.exoplayer2.PlaybackParameters) {
    }

    override fun onTracksChanged(tracks: com.google.android.exoplayer2.Tracks) {
    }

    override fun onAvailableCommandsChanged(events: com.google.android.exoplayer2.Player.Commands) {
    }


    override fun onPlaybackSuppressionReasonChanged(value: Int) {
    }

    override fun onAudioSessionIdChanged(value: Int) {
    }

    override fun onIsLoadingChanged(enabled: Boolean) {
    }

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(enabled: Boolean) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onVideoSizeChanged(videoSize: com.google.android.exoplayer2.video.VideoSize) {
        // New video dimensions go to the current page's fragment through a VideoFragmentHandler
        // job.
        withCurrentFragment(VideoFragmentHandler(videoSize))
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onDeviceVolumeChanged(value: Int, enabled: Boolean) {
    }

    override fun onPlayWhenReadyChanged(enabled: Boolean, value: Int) {
    }


    override fun onAudioAttributesChanged(audioAttributes: com.google.android.exoplayer2.audio.AudioAttributes) {
    }

    override fun onCues(cues: List<com.google.android.exoplayer2.text.Cue>) {
    }

    override fun onCues(cueGroup: com.google.android.exoplayer2.text.CueGroup) {
    }

    override fun onPlayerError(error: PlaybackException) {
        try {
            // A network connection failure stops the video in the current page's fragment; any
            // other playback error is only logged.
            if (error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED) {
                withCurrentFragment(VideoStopAction())
            } else {
                ActivityLogger.logErrorReport("ViewAlbumActivity Player error :", error, true)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "ViewAlbumActivity onPlayerError error :", e, true
            )
        }
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onEvents(player: com.google.android.exoplayer2.Player, commands: com.google.android.exoplayer2.Player.Events) {
    }

    /**
     * Installs the toolbar as the support action bar with a back icon whose clicks go through
     * BackPressClickListener.
     */
    private fun initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar)
            toolbarTitle = findViewById(R.id.text_view_toolbar_title)
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.show()
            }
            toolbar?.setNavigationIcon(R.drawable.btn_back)
            toolbar?.setNavigationOnClickListener(BackPressClickListener(this))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ViewAlbumActivity initToolbar error :", e, true)
        }
    }

    /**
     * Resolves the fragment currently shown by the pager adapter and passes it
     * to [job]. Nothing is called when the adapter is empty; the lambda receives
     * `null` when the position is out of range or no fragment has that tag.
     */
    fun withCurrentFragment(job: (Fragment?) -> Any?) {
        if (albumPager.adapter?.itemCount == 0) {
            return
        }

        // An adapter that is not yet set passes the check above (null is not 0), falls back to a
        // count of 0 here, and so the job is called with null.
        val fragmentCount = albumPager.adapter?.itemCount ?: 0
        val currentIndex = albumPager.currentItem

        val fragment: Fragment? = if (currentIndex in 0..<fragmentCount) {
            // The tag is "f" followed by the adapter's item id for the current index, so the
            // lookup finds only a fragment already added under that tag.
            val fragmentTag = "f" + mediaPagerAdapter.getItemId(currentIndex)
            supportFragmentManager.findFragmentByTag(fragmentTag)
        } else {
            null
        }
        job(fragment)
    }

    /**
     * Builds the menu from view_album_menu and sets visibility by action view and profile id; the
     * save item's visibility is finally set from viewModel.muted, overriding the branch above.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            this.menu = menu
            menuInflater.inflate(R.menu.view_album_menu, menu)

            var deleteEnabled: Boolean
            try {
                val thisMenu = this.menu
                if (thisMenu != null) {
                    val mainMenuItem = thisMenu.findItem(R.id.mainmenu)
                    if (actionView != null && actionView.equals(
                            "user_album", ignoreCase = true
                        )
                    ) {
                        // In a user_album view the main menu is shown only for a nonzero profile
                        // id.
                        mainMenuItem.isVisible = profileId != 0L
                        deleteEnabled = false
                    } else {
                        // Any other action view enables the delete menu
                        deleteEnabled = true
                    }
                } else {
                    deleteEnabled = false
                }
            } catch (e: Exception) {
                AppUtils.logThrowable(activity, e)
                // If there's an exception, default to enabled
                deleteEnabled = true
            }
            deleteMenuEnabled = deleteEnabled

            // Tint the delete icon grey.
            val deleteItem = menu.findItem(R.id.menu_delete_photo)!!
            val deleteIcon = deleteItem.icon!!
            // mutate() gives this item its own drawable state, so the grey filter is not applied
            // to other users of the same icon resource.
            deleteIcon.mutate().setColorFilter(
                ContextCompat.getColor(this, R.color.colorGreyDark),
                PorterDuff.Mode.SRC_IN
            )
            deleteItem.icon = deleteIcon

            // The delete item is shown only when a profile id was passed in, whatever the action
            // view.
            val shouldDeleteMenuBeChecked = profileId != 0L
            this.menu?.findItem(R.id.menu_delete_photo)
            this.menu?.findItem(R.id.menu_delete_photo)?.isVisible = shouldDeleteMenuBeChecked

            // Check if actionView is not null and matches "user_album"
            if (actionView != null && actionView.equals("user_album", ignoreCase = true)) {
                // Show share menu item
                menu.findItem(R.id.menu_share).isVisible = profileId != 0L
            } else {
                this.menu?.findItem(R.id.menu_save)
                this.menu?.findItem(R.id.menu_save)?.isVisible = true
                // Show both share and save menu items
                menu.findItem(R.id.menu_share).isVisible = true
            }

            // A muted value that is not yet set counts as true, so the save item is shown.
            menu.findItem(R.id.menu_save)?.isVisible = viewModel.muted.value ?: true

        } catch (e: Exception) {
            AppUtils.logThrowable(activity, e)
        }

        return true
    }

    /**
     * Runs before each display of the menu: each submenu title is passed through CTLangManager's
     * translate and styling, save visibility is reapplied from muted, and the current page's
     * fragment gets a MenuTitleUpdater job.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val mainMenuSubmenu = menu.findItem(R.id.mainmenu).subMenu
        val subMenuSize = mainMenuSubmenu?.size() ?: 0
        for (i in 0..<subMenuSize) {
            val menuItem = mainMenuSubmenu?.getItem(i)

            if (menuItem != null) {
                menuItem.setTitle(
                    CTLangManager.getInstance().buildStyledTextAuto(
                        CTLangManager.getInstance().translate(
                            "${menuItem.title}"
                        ), false, false
                    )
                )
            }
        }
        menu.findItem(R.id.menu_save)?.isVisible = viewModel.muted.value ?: true

        withCurrentFragment(MenuTitleUpdater(menu, this))

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                try {
                    // Save acts only on type 422 items and only when their LargeUrl bytes are
                    // already in the Volley cache; nothing is downloaded here.
                    val mediaObj = mediaList?.get(albumPager.currentItem) ?: return true
                    if (mediaObj.type == 422) {
                        val userAlbumEntry = UserAlbumConverter.toUserAlbumEntry(mediaObj)
                        val requestManager = VolleyManager.getInstance()
                        val cache = requestManager.getRequestQueue().getCache()
                        val photoCacheEntry = cache.get(userAlbumEntry?.LargeUrl)

                        if (photoCacheEntry != null) {
                            val savePath = if (userAlbumEntry != null) {
                                // The cache hit proves a LargeUrl key, so the path is built from
                                // it; a null entry gives a null path to SaveImageTarget.
                                buildImageFilePath(userAlbumEntry.LargeUrl!!)
                            } else {
                                null
                            }

                            Glide.with(activity!!).asBitmap().load(photoCacheEntry.data)
                                .into(SaveImageTarget(savePath, this))
                        } else {
                            AppUtils.showToast(activity, "Save Image Error", Toast.LENGTH_SHORT)
                        }
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport(
                        "ViewAlbumActivity saveImageInGallery error :", e, true
                    )
                }
                return true
            }

            R.id.menu_share -> {
                try {
                    // The list is indexed by the pager's current item, so it must keep the same
                    // order and size as the adapter's items; an index past the end throws and is
                    // caught below.
                    val mediaObj: TypedItem? =
                        (mediaList ?: return true)[albumPager.currentItem]
                    // Type 422 goes to sharePhoto, type 410 to shareVideo, and any other type or a
                    // null item only shows a toast.
                    if (mediaObj?.type == 422) {
                        sharePhoto()
                    } else if (mediaObj?.type == 410) {
                        shareVideo()
                    } else {
                        AppUtils.showToast(this, "Share Media Error", Toast.LENGTH_SHORT)
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport(
                        "ViewAlbumActivity shareMedia error :", e, true
                    )
                    AppUtils.showToast(this, "Share Media Error", Toast.LENGTH_SHORT)
                }
                return true
            }

            R.id.menu_delete_photo -> {
                try {
                    val mediaObj: TypedItem? =
                        (mediaList ?: return true)[albumPager.currentItem]
                    // Type 422 opens a delete confirmation handled by AlbumPhotoRemoveCallback;
                    // type 410 opens a contact dialog handled by VideoRemoveCallback.
                    if (mediaObj?.type == 422) {
                        try {
                            val alertDialogHelper = AlertDialogHelper(activity)
                            try {
                                alertDialogHelper.listener = AlbumPhotoRemoveCallback(this)
                            } catch (e: ClassCastException) {
                            }
                            // Show confirmation dialog
                            alertDialogHelper.showAlert(
                                "Delete", "Do you want to remove this photo ?", "Yes", "No",
                                true, false
                            )
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "ViewAlbumActivity removePhoto error :", e, true
                            )
                        }
                    } else if (mediaObj?.type == 410) {
                        try {
                            val alertDialogHelper = AlertDialogHelper(activity)
                            try {
                                alertDialogHelper.listener = VideoRemoveCallback(this)
                            } catch (e: ClassCastException) {
                            }
                            // Show confirmation dialog
                            alertDialogHelper.showAlert(
                                "Remove Video",
                                "Need to remove this video? Contact us for assistance.",
                                "Contact Us", "Cancel", true, false
                            )
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "ViewAlbumActivity removeVideo error :", e, true
                            )
                        }
                    } else {
                        AppUtils.showToast(this, "Remove Media Error", Toast.LENGTH_SHORT)
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport(
                        "ViewAlbumActivity removeMedia error :", e, true
                    )
                    AppUtils.showToast(this, "Remove Media Error", Toast.LENGTH_SHORT)
                }
                return true
            }

            else -> {
                // If we got here, the user's action was not recognized.
                // So, let the parent class handle it.
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Shares the selected photo from the Volley cache.
     */
    private fun sharePhoto() {
        try {
            // Checks the type again because it is read from the list at the moment of the call.
            val mediaObj: TypedItem? = mediaList?.get(albumPager.currentItem)
            if (mediaObj == null || mediaObj.type != 422) {
                return
            }
            val userAlbumEntry = UserAlbumConverter.toUserAlbumEntry(mediaObj)
            // Like save, sharing reads the image bytes only from the Volley cache under the
            // entry's LargeUrl, then Glide decodes them into a bitmap for SharePhotoTarget.
            val photoCacheEntry = VolleyManager.getInstance().getRequestQueue().getCache().get(
                userAlbumEntry?.LargeUrl
            )

            if (photoCacheEntry != null) {
                Glide.with(activity!!).asBitmap().load(photoCacheEntry.data).into(
                    SharePhotoTarget(
                        this
                    )
                )
            } else {
                AppUtils.showToast(activity, "Share Image Error", Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ViewAlbumActivity sharePhoto error :", e, true)
            AppUtils.showToast(this, "Share Image Error", Toast.LENGTH_SHORT)
        }
    }

    private fun shareVideo() {
        try {
            val mediaObj: TypedItem? = mediaList?.get(albumPager.currentItem)
            if (mediaObj == null || mediaObj.type != 410) {
                return
            }

            // Handle both direct NativeStreamEntry objects and LinkedTreeMap deserialization
            val gson = UserAlbumConverter.gson
            // A typed NativeStreamEntry is used as is; a LinkedTreeMap from the generic Gson parse
            // is turned into one by serializing it back to JSON and parsing it with the typed
            // class.
            val videoDetail = when (val value = mediaObj.value) {
                is GetJSONResponseHelper.NativeStreamEntry -> {
                    value
                }

                is LinkedTreeMap<*, *> -> {
                    gson.fromJson(
                        gson.toJson(value), GetJSONResponseHelper.NativeStreamEntry::class.java
                    )
                }

                else -> {
                    null
                }
            }

            if (videoDetail == null) {
                AppUtils.showToast(this, "Share Video Error", Toast.LENGTH_SHORT)
                return
            }

            // Get video ID for Firebase logging
            val videoId = try {
                // If hashing the stream id fails, the share still goes ahead with a video id of 0.
                AppUtils.hashToLongId(videoDetail.streamVideoID)
            } catch (e: Exception) {
                0L
            }

            // The share link is handed to ShareFileTask with action type 10; the analytics event
            // is logged after the task is started, in its own try so a logging failure does not
            // report a share error.
            ShareFileTask(this, videoDetail.streamShareLink, videoId).apply {
                actionType = 10
            }.execute()

            try {
                val videoParams = HashMap<String, String>()
                videoParams["VideoID"] = videoId.toString()

                ActivityLogger.logUserActivity("ct_feed_video_share", videoParams, false, true)
            } catch (e: Exception) {
                ActivityLogger.logErrorReport(
                    "ViewAlbumActivity logVideoEventsToFirebase error:",
                    e,
                    true
                )
            }

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ViewAlbumActivity shareVideo error :", e, true)
            AppUtils.showToast(this, "Share Video Error", Toast.LENGTH_SHORT)
        }
    }

    // Removes photo at the given index in list & updates the id cache.
    fun removeMediaAt(index: Int) {
        // Get the current adapter attached to the ViewPager2
        val adapter = albumPager.adapter as? AlbumPhotoAdapter

        // If adapter is not null, proceed
        if (adapter != null) {
            // Works on the adapter's own list and id cache, so the pager reflects the removal
            // after notifyDataSetChanged.
            val idCache = adapter.idCache
            val items = adapter.items
            // An index outside the list is ignored and nothing changes.
            if (index in items.indices) {
                // Remove item from items
                items.removeAt(index)

                // Drop position-based entries from idCache at or after the removed index
                val keysToRemove = idCache.keys.filter { it >= index }
                // Items after the removed index shift down by one, so cached ids from that index
                // on no longer match their positions. Example: removing index 2 with cached keys 0
                // to 4 drops keys 2, 3 and 4 and keeps 0 and 1.
                keysToRemove.forEach { idCache.remove(it) }

                // Notify adapter of the dataset change
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** Builds the destination path for an album image under the app's Media directory. */
    private fun buildImageFilePath(url: String): String {
        // The path is derived from the URL's hash id, so saving the same URL again gives the same
        // file: "<app_name>/Media/<app_name> Images/<value from lastThreeChars>/IMG-<hash
        // id>.jpeg" under the directory returned by CTFileUtils.getAppDirectory.
        val fileNameHashId = AppUtils.hashStringToId(url)
        val threeLastChars = AppUtils.lastThreeChars(fileNameHashId)
        val albumPath =
            activity!!.resources.getString(R.string.app_name) + File.separator + "Media" + File.separator + activity!!.resources.getString(R.string.app_name) + " Images" + File.separator + threeLastChars
        return CTFileUtils.getAppDirectory(
            activity, albumPath
        ).path + File.separator + "IMG-" + fileNameHashId + ".jpeg"
    }

    /**
     * The flag stays set until the player next reports buffering.
     */
    override fun onRenderedFirstFrame() {
        // Consumed by the state 3 branch in onPlaybackStateChanged and cleared again on state 2.
        skipAutoAdvance = true
    }


    /**
     * The saved page index is read back in onCreate when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::albumPager.isInitialized) {
            outState.putInt("com.miraren.ALBUM_IMAGE_POSITION", albumPager.currentItem)
        }
    }

    /**
     * Releases the view model's player and clears the reference, so the next onCreate starts from
     * initPlayer again; if the receiver was never registered, unregisterReceiver throws and the
     * error is logged here.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            val albumViewModel = viewModel
            albumViewModel.player?.release()
            albumViewModel.player = null
            unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ViewAlbumActivity onDestroy error :", e, true)
        }
    }

    companion object {
        /**
         * Default start page when the intent gives no StartPosition.
         */
        const val DEFAULT_INT = 0
    }


}
