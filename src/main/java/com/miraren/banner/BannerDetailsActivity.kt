/*
 * Shows banner details: it reads banner ids and a title from the launching intent, adds one
 * BannerDetailsFragment to the container and owns a single muted ExoPlayer built before that
 * fragment is committed. The activity is the player's listener, so playing, playback state, video
 * size and error events arrive here and are passed to whichever BannerDetailsFragment sits in the
 * container. A category filter row uses categories from a ConfigManager JSON grouping matched
 * against the title. onBannersLoaded adds the chips and keeps them when at least two categories
 * have banners. Back presses go to the fragment first and finish the activity when it does not
 * handle them, and onDestroy releases the player.
 */
package com.miraren.banner

import app.feed2.ScrollBannerIdAdapter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.banner.BannerDetailsFragment
import app.banner.BannerScrollOffsetListener
import app.banner.BannerWindowInsetsHandler
import app.banner.ChipSelectionListener
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.matrimony.BannerDetailsClickListener
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import app.model.ConfigManager
import databinding.ActivityBannerDetailsBinding
import app.feed.FeedView
import java.util.ArrayList
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper

/**
 * Player.Listener is implemented so the ExoPlayer built in initializePlayer reports to this
 * activity; FeedView methods that do not apply here have empty bodies.
 */
class BannerDetailsActivity : AppCompatActivity(), FeedView, Player.Listener {

    companion object {
        const val STATE_NONE = 0
    }

    /**
     * Inflated in onCreate before anything else reads it; setRefreshing toggles its content
     * divider.
     */
    lateinit var binding: ActivityBannerDetailsBinding
    @JvmField var player: ExoPlayer? = null
    /** Top inset (status bar, cutout) saved by the insets handler; the chip row's padding scales it. */
    @JvmField var topInset: Int = 0
    /**
     * True from onRenderedFirstFrame until the player goes idle or moves to another item; a READY
     * state seen while it is false triggers the black-screen reset.
     */
    var firstFrameRendered = false
    var toolbarTitle: TextView? = null
    /**
     * Comes from the banner_title extra; besides being the toolbar text it is the key matched
     * against the grouping names, so it must be set before setupCategoryChips runs.
     */
    var bannerTitle: String = ""
    var scrollTopFab: FloatingActionButton? = null

    var categoryChips: ChipGroup? = null
    var chipScrollView: HorizontalScrollView? = null
    /**
     * Categories of the grouping whose name matches bannerTitle; stays empty when the config is
     * missing, unparsable or has no match, and then no chip row is built.
     */
    var categories: List<GetJSONResponseHelper.ScrollBannerCategory> = emptyList()
    var selectedCategoryIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBannerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Apply window insets
        try {
            // All inset setup shares one try, so a failure in any call skips the calls after it
            // while the screen still opens.
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
            val content = findViewById<View>(R.id.toolbar)
            ViewCompat.setOnApplyWindowInsetsListener(content, BannerWindowInsetsHandler(this))
            WindowInsetsHelper.applyToolbarReduceBottomInsets(findViewById<View>(R.id.fab_scroll_top), 16)
            WindowInsetsHelper.applyNavigationBarPadding(findViewById<View>(R.id.container))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity applyWindowInsets error:", e, true)
        }

        // Applied outside the try above, so it runs even when the inset listeners fail.
        EdgeToEdgeHelper.applyEdgeToEdgeTopInsetsPadding(this)

        // Get banner title
        bannerTitle = intent.getStringExtra("banner_title") ?: "Banner Details"

        // Initialize toolbar
        initToolbar()

        // Setup Category Chips
        setupCategoryChips()

        // Initialize single player
        initializePlayer()

        // Setup fragment
        setupFragment()

        // Registered with this activity as lifecycle owner. An exception in the fragment's handler
        // counts as not handled, so back still closes the screen; if finish itself throws, the
        // error is logged and finish is tried once more.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val handled = try {
                    onFragmentBackPressed()
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("BannerDetailsActivity onBackPressed error:", e, true)
                    false
                }

                try {
                    if (!handled) {
                        finish()
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("BannerDetailsActivity onBackPressed error:", e, true)
                    finish()
                }
            }
        })
    }

    private fun initToolbar() {
        // The whole setup is one try block, so an exception at any step leaves later parts unset,
        // such as the offset listener or the FAB click listener.
        try {
            val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
            // Toolbar scrolls off, re-enters on any downward scroll and snaps
            val layoutParams = toolbar.layoutParams as com.google.android.material.appbar.AppBarLayout.LayoutParams
            layoutParams.scrollFlags =
                com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                        com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            toolbar.layoutParams = layoutParams
            setSupportActionBar(toolbar)
            // The built-in title is hidden because the text goes into the custom
            // text_view_toolbar_title view.
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)

            toolbarTitle = findViewById<TextView?>(R.id.text_view_toolbar_title)
            toolbarTitle?.text = bannerTitle
            AppUtils.applyAppFont(toolbarTitle)

            // Make chip scroll view scroll together with toolbar (layered scrolling)
            val chipScrollViewLocal = findViewById<HorizontalScrollView>(R.id.chip_scroll_view)
            // The safe cast gives null when the chip row's params are not AppBarLayout params, and
            // then no scroll flags are set on it.
            val chipLayoutParams = chipScrollViewLocal?.layoutParams as? com.google.android.material.appbar.AppBarLayout.LayoutParams
            chipLayoutParams?.scrollFlags = com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            chipScrollViewLocal?.layoutParams = chipLayoutParams

            val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
            // The listener receives each offset change of the app bar, along with the chip row and
            // this activity.
            appBarLayout.addOnOffsetChangedListener(BannerScrollOffsetListener(chipScrollViewLocal, this))

            // Setup scroll to top FAB
            scrollTopFab = findViewById<FloatingActionButton?>(R.id.fab_scroll_top)
            // Starts hidden, and this activity never calls show(); clicks go to
            // BannerDetailsClickListener with code 1.
            scrollTopFab?.hide()
            scrollTopFab?.setOnClickListener(BannerDetailsClickListener(this, 1))

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity initToolbar error:", e, true)
        }

    }

    private fun setupCategoryChips() {
        try {
            categoryChips = findViewById<ChipGroup?>(R.id.chip_group_categories)
            chipScrollView = findViewById<HorizontalScrollView?>(R.id.chip_scroll_view)

            // The grouping JSON is optional; null or empty skips parsing and leaves categories
            // empty.
            val jsonStr = ConfigManager.getInstance().scrollBannerGrouping
            if (!jsonStr.isNullOrEmpty()) {
                val gson = Gson()
                // A malformed string makes Gson throw, which the catch below logs, and categories
                // keeps its previous value.
                val grouping = gson.fromJson(jsonStr, GetJSONResponseHelper.ScrollBannerGrouping::class.java)
                if (grouping != null && grouping.Groups != null) {
                    // Matching ignores case and checks either the group's Name or its
                    // GroupNameNative; the first match wins. Example: the title "sports" matches a
                    // group named "Sports".
                    val matchedGroup = grouping.Groups.firstOrNull { it.Name.equals(bannerTitle, true) || it.GroupNameNative.equals(bannerTitle, true) }
                    if (matchedGroup != null) {
                        // A matched group with null Categories still yields an empty list, never
                        // null.
                        categories = matchedGroup.Categories ?: emptyList()
                    }
                }
            }

         } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity setupCategoryChips error:", e, true)
        }
    }

    // Checkable chip: accent background and white text when checked
    fun createChip(text: String): Chip {
        val chip = Chip(this, null, R.attr.chipStandaloneStyle).apply {
            this.text = text
            isCheckable = true
            isClickable = true
            isCloseIconVisible = false

            // The check mark is hidden, so only the colors below show the checked state.
            isCheckedIconVisible = false

            // ColorStateList uses the first entry whose states match, and the empty array matches
            // every state, so the checked entry must come first or the default would always win.
            // Checked chips use colorAccent and all others color_monochromatic.
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
            val bgColors = intArrayOf(
                ContextCompat.getColor(this@BannerDetailsActivity, R.color.colorAccent),
                ContextCompat.getColor(this@BannerDetailsActivity, R.color.color_monochromatic)
            )
            chipBackgroundColor = ColorStateList(states, bgColors)

            val textStates = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
            val textColors = intArrayOf(Color.WHITE, Color.BLACK)
            setTextColor(ColorStateList(textStates, textColors))
        }
        return chip
    }

    /**
     * Rebuilds the chip row from a loaded banner list. Banners are counted per lowercased
     * ScrollBannerType, and a category gets a chip only if its lowercased Name has at least one
     * banner. Example: categories News, Sports and Movies with banners typed news, NEWS and movies
     * give the chips All, News and Movies, so the row is shown. If only news banners came, the
     * group would hold two chips and be cleared and hidden.
     */
    fun onBannersLoaded(banners: List<GetJSONResponseHelper.TopBannerItem>) {
        try {
            // With zero or one category nothing is touched, so an earlier row and its visibility
            // stay as they are.
            if (categories.size > 1) {
                val chipGroup = categoryChips
                if (chipGroup != null) {
                    // Cleared first so a repeat call does not append a second set of chips.
                    chipGroup.removeAllViews()
                    // Banners with a null type are grouped under the empty key.
                    val bannersByType = banners.groupBy { it.ScrollBannerType?.lowercase() ?: "" }

                    val langManager = CTLangManager.getInstance()
                    // Any language other than ENG, compared without case, uses the translated
                    // label.
                    val isEnglish = langManager.getLanguage().equals("ENG", true)
                    var allLabel = "All"
                    if (!isEnglish) {
                        allLabel = langManager.translate("All").trim()
                    }
                    val allChip = createChip(allLabel)
                    allChip.isChecked = true
                    // A null tag marks All; each category chip's tag is its untrimmed category
                    // Name.
                    allChip.tag = null
                    chipGroup.addView(allChip)

                    // One chip per category that has at least one banner
                    for (category in categories) {
                        val count = bannersByType[category.Name.lowercase()]?.size ?: 0
                        if (count != 0) {
                            // The native name is used only when the language is not English and
                            // the name is non-empty; otherwise Name is used.
                            val label = if (!isEnglish && category.NativeName.isNotEmpty()) category.NativeName else category.Name
                            val chip = createChip(label.trim())
                            chip.tag = category.Name
                            chipGroup.addView(chip)
                        }
                    }

                    // "All" plus a single category is not worth showing
                    if (chipGroup.childCount <= 2) {
                        chipGroup.removeAllViews()
                        chipScrollView?.visibility = View.GONE
                        return
                    }
                    // The selection listener is attached only when the row stays visible.
                    chipGroup.setOnCheckedStateChangeListener(ChipSelectionListener(chipGroup, this))
                    chipScrollView?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onBannersLoaded error:", e, true)
        }
    }

    private fun initializePlayer() {
        try {
            // The null check stops a second call from building another player while one exists.
            if (player == null) {
                // Movie content with media usage; capture by other apps is allowed and
                // spatialization is left to the platform.
                val audioAttributes = AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0)
                    .setUsage(C.USAGE_MEDIA).setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build()

                val renderersFactory = DefaultRenderersFactory(VVPollApp.instance.applicationContext)
                    .apply {
                        // Decoder fallback lets the player try another decoder when the first one
                        // fails to initialize.
                        setEnableDecoderFallback(true)
                    }
                val mediaSourceFactory = ExoPlayer.Builder(this, renderersFactory)

                player = mediaSourceFactory.build()
                // The false argument tells ExoPlayer not to handle audio focus, so the player does
                // not request focus; volume 0 also keeps it silent.
                player?.setAudioAttributes(audioAttributes, false)
                player?.setVolume(0f)
                // Registers this activity, so the listener overrides below receive this player's
                // events.
                player?.addListener(this)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity initializePlayer error:", e, true)
        }
    }

    private fun setupFragment() {
        try {
            val bannerIds = intent.getIntArrayExtra("banner_ids")?.toList() ?: emptyList()
            val clickedPos = intent.getIntExtra("clicked_pos", 0)

            // The list extra wins. A lone banner_id is used only when banner_ids is missing or
            // empty, and -1 means absent. Example: with no banner_ids and banner_id 42 the list is
            // [42].
            val effectiveIds = if (bannerIds.isNotEmpty()) bannerIds else {
                val fallbackId = intent.getIntExtra("banner_id", -1)
                if (fallbackId != -1) listOf(fallbackId) else emptyList()
            }

            if (effectiveIds.isEmpty()) {
                // With nothing to show, the activity closes without adding a fragment.
                finish()
                return
            }

            // On recreation the fragment manager restores the fragment itself, so it is added only
            // once.
            if (supportFragmentManager.findFragmentById(R.id.container) != null) return

            val bannerFragment = BannerDetailsFragment()
            val bundle = Bundle()
            bundle.putIntArray("banner_ids", effectiveIds.toIntArray())
            // The intent's clicked_pos is passed on under the key clicked_position.
            bundle.putInt("clicked_position", clickedPos)
            bannerFragment.arguments = bundle

            // commit() is asynchronous, so until the transaction runs the container is empty and
            // player callbacks that look up the fragment do nothing.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, bannerFragment)
                .commit()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity setupFragment error:", e, true)
        }
    }

    /**
     * Returns the fragment's handleBackPress result. With no BannerDetailsFragment in the
     * container, or on an exception, it returns false and the caller finishes.
     */
    private fun onFragmentBackPressed(): Boolean {
        return try {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is BannerDetailsFragment) {
                fragment.handleBackPress()
            } else {
                false
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onFragmentBackPressed error:", e, true)
            false
        }
    }

    private fun releasePlayer() {
        try {
            player?.release()
            // If release throws, this assignment is skipped and player keeps its reference.
            player = null
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity releasePlayer error:", e, true)
        }
    }

    /**
     * Player.Listener and FeedView callbacks with empty bodies are ignored on this screen.
     */
    override fun onShuffleModeEnabledChanged(enabled: Boolean) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    }

    override fun updateItemState(position: Int, startPlay: Boolean) {
    }

    override fun setLoadingMore(loadingMore: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun showProgress() {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    /**
     * Passed on unchanged to the fragment in the container.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        try {
            performOnSelectedBannerDetailsFragment { fragment ->
                fragment.onIsPlayingChanged(isPlaying)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onIsPlayingChanged error:", e, true)
        }
    }

    /**
     * True shows the divider and, if chips were kept, the chip row; false hides both. When
     * refreshing is true but the condition fails, the row's visibility is left unchanged, not
     * hidden.
     */
    override fun setRefreshing(refreshing: Boolean) {
        try {
            if (refreshing) {
                binding.contentDivider.visibility = View.VISIBLE
                // The row is shown only when there are several categories and onBannersLoaded kept
                // chips in the group.
                if (categories.size > 1 && (categoryChips?.childCount ?: 0) > 0) {
                    chipScrollView?.visibility = View.VISIBLE
                }
            } else {
                binding.contentDivider.visibility = View.GONE
                chipScrollView?.visibility = View.GONE
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity toggleTopBottomVisibility error :", e, true)
        }
    }

    override fun showEmptyMessage() {
    }

    // The banner pages have no search field and no feed list to fetch (FeedView).
    override fun showSearch(show: Boolean) {
    }

    override fun requestFeeds(force: Boolean) {
    }

    override fun hideProgress() {
    }

    override fun onCues(cueGroup: CueGroup) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        try {
            // State handling runs first, so on READY the black-screen reset reaches the fragment
            // before the state does. Every state, BUFFERING and ENDED included, is then forwarded.
            when (playbackState) {
                Player.STATE_IDLE -> {
                    // Idle clears the flag, so the READY after the next prepare must again be
                    // preceded by onRenderedFirstFrame. Otherwise the fragment's player is reset.
                    // A rebuffer keeps the flag, since no new first frame is reported for it.
                    firstFrameRendered = false
                }
                Player.STATE_READY -> {
                    // Example: prepare, BUFFERING and then READY with no onRenderedFirstFrame in
                    // between calls resetPlayerToView. If a frame was rendered first, READY passes
                    // straight through.
                    if (!firstFrameRendered) {
                        handleBlackScreenScenario()
                    }
                }
            }

            performOnSelectedBannerDetailsFragment { fragment ->
                fragment.onPlaybackStateChanged(playbackState)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onPlaybackStateChanged error:", e, true)
        }
    }

    // Player is ready but no frame has been rendered yet
    private fun handleBlackScreenScenario() {
        try {
            // With no BannerDetailsFragment in the container the reset is skipped without notice.
            performOnSelectedBannerDetailsFragment { fragment ->
                fragment.resetPlayerToView()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity handleBlackScreenScenario error:", e, true)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        try {
            // A failed network connection only saves the playback position through the fragment
            // and is not logged; any other error code is logged with the exception.
            if (error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED) {
                try {
                    performOnSelectedBannerDetailsFragment { fragment ->
                        fragment.savePlayBackPosition()
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("BannerDetailsActivity savePlayBackPosition error:", e, true)
                }
            } else {
                ActivityLogger.logErrorReport("BannerDetailsActivity Player error:", error, true)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onPlayerError error:", e, true)
        }
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun getEmptyView(): View? {
        return null
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        try {
            performOnSelectedBannerDetailsFragment { fragment ->
                fragment.onVideoSizeChanged(videoSize)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onVideoSizeChanged error:", e, true)
        }
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onCues(cues: MutableList<Cue>) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Each new item starts without a rendered frame, so its first READY needs a fresh
        // onRenderedFirstFrame.
        firstFrameRendered = false
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun showFeeds(items: ArrayList<Feed?>?) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    /**
     * Looks up whatever fragment is in the container and runs the action only when it is a
     * BannerDetailsFragment. Exceptions thrown by the action are caught and logged here, so the
     * try blocks in callers only catch failures outside this call.
     */
    fun performOnSelectedBannerDetailsFragment(action: (BannerDetailsFragment) -> Unit) {
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is BannerDetailsFragment) {
                action.invoke(fragment)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity performOnSelectedBannerDetailsFragment error:", e, true)
        }
    }
    override fun onRenderedFirstFrame() {
        // This is the only place the flag is set. The idle branch in onPlaybackStateChanged and
        // onMediaItemTransition clear it.
        try {
            firstFrameRendered = true
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onRenderedFirstFrame error:", e, true)
        }
    }

    override fun onDestroy() {
        // super runs before the release. The player is released on every destroy, configuration
        // changes included, and initializePlayer builds a new one in the next onCreate.
        super.onDestroy()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Only the single banner_id extra is checked; when the screen was opened with
            // banner_ids alone the id is -1 and nothing is refreshed.
            val bannerId = intent.getIntExtra("banner_id", -1)
            if (bannerId != -1) {
                // The first active adapter that lists the id gets that item refreshed with the
                // WISH_UPDATE payload. Example: bannerIds [5, 9, 12] and banner_id 9 give
                // notifyItemChanged(1, "WISH_UPDATE").
                val adapterToUpdate = ScrollBannerIdAdapter.activeAdapters
                    .firstOrNull { it.bannerIds.contains(bannerId) }
                val pos = adapterToUpdate?.bannerIds?.indexOf(bannerId) ?: -1
                if (pos >= 0) {
                    adapterToUpdate?.notifyItemChanged(pos, "WISH_UPDATE")
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onPause error:", e, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No menu is inflated; returning true still lets the empty options menu be displayed.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return try {
            when (item.itemId) {
                android.R.id.home -> {
                    // The up arrow goes through the dispatcher, so it gets the same handling as a
                    // system back: the fragment first, then finish.
                    onBackPressedDispatcher.onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerDetailsActivity onOptionsItemSelected error:", e, true)
            super.onOptionsItemSelected(item)
        }
    }
}
