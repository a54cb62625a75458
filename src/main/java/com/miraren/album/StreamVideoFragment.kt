/*
 * Shows one streamed video behind a thumbnail cover and drives a player shared through the
 * activity-scoped AlbumViewModel. Fragment arguments read in onCreate fix the url, start position,
 * autoplay flags, aspect ratio and thumbnail; onCreateView wires the controls and sets up
 * thumbnail and mute state; onResume loads the media source. States passed to
 * onPlaybackStateChanged then drive the UI: the buffering spinner, the fading art view, the play
 * and pause swap, replay and share at the end, and a timer that records one event in the last ten
 * seconds. playbackPosition and muted are shared state, saved on pause and stop and reused
 * whenever playback restarts. Full screen goes through startActivityForResult with request code
 * 1403, and onActivityResult applies the returned position, play state and mute.
 */
package com.miraren.album

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binding.AbstractImageFrameBinding
import app.layout.MediaSourceFactory
import app.share.ShareFileTask
import com.bumptech.glide.Glide
import com.miraren.ActivityLogger
import com.miraren.AppConstants
import com.miraren.AppUtils
import com.miraren.FeedEventRecorder
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.media.CTStreamPlayerActivity
import com.miraren.preference.CTPrefManager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.max

class StreamVideoFragment : Fragment(), View.OnClickListener {
    /**
     * Passed to the share task and the full-screen player; the share button appears at the end
     * only when this is non-empty.
     */
    var shareLink: String? = null
    /**
     * With autoplay on, this makes the video reveal and play every time, skipping the top-banner
     * list check that limits plain autoplay to a url's first showing.
     */
    var autoplayRepeat = false
    lateinit var binding: AbstractImageFrameBinding
    /**
     * 0 means no ratio was supplied, and bindVideo then uses 16:9. The full-screen button is shown
     * only when this is within 0.01 of 16/9.
     */
    var aspectRatio = 0f
    var thumbUrl: String? = null
    lateinit var playerView: PlayerView
    /**
     * Created once on the first startVideoEndCheck and reused, so removeCallbacks in
     * stopVideoEndCheck always targets the instance that was posted.
     */
    var endCheckRunnable: Runnable? = null
    /**
     * Keeps the last-ten-seconds event to one per startVideoEndCheck run; that method resets it,
     * and short videos set it up front in onVideoPlay.
     */
    var lastTenSecondsLogged = false
    /**
     * Set by a tap on the player or thumbnail so startVideo plays even without autoplay; cleared
     * after startVideo runs and when the player becomes ready while playing.
     */
    var playRequested = false
    /**
     * Once true, updateThumbVisibility shows the video frame instead of the thumbnail container.
     */
    var thumbSeen = false
    /**
     * Defaults to true when the argument is absent, so startVideo pauses unless the caller passes
     * false or the user presses play.
     */
    var userPaused = false
    var muted = false
    /**
     * Position in milliseconds, saved on pause and stop, used as the seek target when playback
     * starts, and reset to 0 when the video ends.
     */
    var playbackPosition: Long = 0
    var playButton: ImageButton? = null
    var pauseButton: ImageButton? = null
    var videoUrl: String? = null
    var autoplay = false
    /**
     * Set while handling the full-screen result so the onResume that follows does not reload the
     * media source over the restored position.
     */
    var returnedFromFullScreen = false
    var streamDefaultSoundOn = false
    val albumViewModel: AlbumViewModel by activityViewModels()
    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * fragment; the end-check runnable runs there.
     */
    val handler = Handler()
    /**
     * Becomes 0 if hashing the argument fails. Most events only need it non-null, but the
     * click-to-play event also needs it above 0.
     */
    var analyticsId: Long? = 0L
    /**
     * Only read in the STATE_IDLE branch; while true, an idle state neither shows the spinner nor
     * sets playRequested.
     */
    var firstPlayback = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoUrl = arguments?.getString("video_url")
        try {
            // Hashing may throw on a bad or missing id, so any failure falls back to 0.
            analyticsId = AppUtils.hashToLongId(arguments?.getString("analyticsID"))
        } catch (e: Exception) {
            analyticsId = 0L
        }
        shareLink = arguments?.getString("shareLink")
        // getLong returns 0 when the key is absent; the !! needs the fragment to have been given
        // arguments.
        playbackPosition = arguments?.getLong("playbackPosition", 0)!!
        streamDefaultSoundOn = arguments?.getBoolean("streamDefaultSoundOn", false) == true
        // Note the default of true: a missing key means the video starts out treated as paused by
        // the user.
        userPaused = arguments?.getBoolean("userPaused", true) == true
        autoplay = arguments?.getBoolean("streamAutoplay", false) == true
        autoplayRepeat = arguments?.getBoolean("streamAutoplayRepeat", false) == true
        // A missing ratio stays 0f and bindVideo falls back to 16:9.
        aspectRatio = arguments?.getFloat("streamAspectRatio", 0f)!!
        thumbUrl = arguments?.getString("streamThumb")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // On any failure while binding, the error is logged and a plain player layout is inflated
        // instead of the bound view.
        return try {
            binding = AbstractImageFrameBinding.inflate(inflater, container, false)
            // playerView must be set before setupPlayerViews, which configures it directly.
            playerView = binding.includedBinding.playerView
            setupPlayerViews()
            setupClickListeners()
            // The video frame is shown first; bindVideo then swaps to the thumbnail container when
            // a thumbnail url exists.
            binding.frameContainer.visibility = View.GONE
            binding.includedBinding.videoFrame.visibility = View.VISIBLE
            bindVideo()
            binding.root
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment onCreateView error :", e, true)
            inflater.inflate(R.layout.fragment_ctstream_player, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, while
        // the fragment itself may live on.
        albumViewModel.loading.observe(viewLifecycleOwner, PlaybackStateCallback(this))
    }

    override fun onResume() {
        super.onResume()
        // The media source is loaded only while the fragment is visible, and not on the resume
        // right after full screen. The flag is cleared afterwards so the next resume loads again.
        if (isVisible && !returnedFromFullScreen) {
            attachPlayerView()
        }
        returnedFromFullScreen = false
    }

    override fun onPause() {
        try {
            super.onPause()
            // The pending end check is removed first so it cannot read the player after playback
            // is stopped here.
            stopVideoEndCheck()
            albumViewModel.player?.playWhenReady = false
            // The position is saved before the player is detached from the view, so a later start
            // seeks back to where it stopped.
            savePlayBackPosition()
            // Detaching lets the shared player be rendered by another view while this one is
            // paused.
            playerView.player = null
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment onPause error :", e, true)
        }
    }

    override fun onStop() {
        try {
            super.onStop()
            // Repeats the onPause steps; removing callbacks, clearing playWhenReady and nulling
            // the view's player can all run twice without changing the result.
            stopVideoEndCheck()
            albumViewModel.player?.playWhenReady = false
            savePlayBackPosition()
            playerView.player = null
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment onStop error :", e, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any queued end-check run is removed once the view goes away, and the player is detached
        // from the dying view.
        stopVideoEndCheck()
        playerView.player = null
    }

    @Suppress("deprecation")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1403 is the request code launchFullScreenPlayer uses; cancelled or other results are
        // ignored.
        if (requestCode == 1403 && resultCode == Activity.RESULT_OK) {
            try {
                returnedFromFullScreen = true
                // A null result intent throws here and is logged by the outer catch.
                val result = data!!
                val currentPos = result.getLongExtra("currentPosition", 0)
                val isPlaying = result.getBooleanExtra("isPlaying", false)
                val isMute = result.getBooleanExtra("isMute", false)
                albumViewModel.player?.apply {
                    // A returned position equal to the duration means full screen played to the
                    // end, so the ended-state UI and events run instead of a seek. Example:
                    // duration 30000 and position 30000 go to STATE_ENDED; position 12000 seeks.
                    if (duration == currentPos) {
                        onPlaybackStateChanged(Player.STATE_ENDED)
                    } else {
                        seekTo(currentPos)
                        savePlayBackPosition()
                        // Playback resumes from the returned position or is paused, matching what
                        // the full-screen player was doing.
                        if (isPlaying) playVideoFromHolder(currentPos) else pauseVideo()
                    }
                    muteUnMuteVideo(isMute)
                    try {
                        muted = isMute
                        // The icon is refreshed the same way as the sound-toggle click, so the
                        // button matches the restored mute state.
                        binding.includedBinding.ctExoSoundToggle.icon = activity?.let {
                            ContextCompat.getDrawable(
                                it, if (muted) R.drawable.volume_mute else R.drawable.volume_high)
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport(
                            "MediaVideoFragment toggleVideoMuteAction error :", e, true)
                    }
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport(
                    "MediaVideoFragment onActivityResult error :", e, true)
            }
        }
    }

    override fun onClick(
        view: View,
    ) {
        try {
            when (view.id) {
                // The play button, the pause button and the overlay layout all toggle through
                // handlePlayPause.
                R.id.ct_exo_play, R.id.ct_exo_pause, R.id.layout_ct_exo -> handlePlayPause()
                // A tap with the controller hidden starts nothing here; it only flags a request
                // that startVideo or the player states act on.
                R.id.stream_player_view -> if (!binding.includedBinding.playerView.isControllerVisible) playRequested =
                    true
                // Sharing needs a non-null analytics id; the share event is logged after the task
                // is started.
                R.id.ct_exo_share_wp -> analyticsId?.let { id ->
                    ShareFileTask(activity, shareLink, id).apply {
                        actionType = 10
                    }.execute()
                    logVideoEvent("ct_feed_video_share")
                }
                // Flips mute, applies it to the player volume, refreshes the icon, saves the
                // choice and broadcasts the change. Setting the package limits the broadcast to
                // receivers in this app.
                R.id.ct_exo_sound_toggle -> {
                    muted = !muted
                    logVideoEvent(if (muted) "ct_feed_video_mute" else "ct_feed_video_unmute")
                    muteUnMuteVideo(muted)
                    binding.includedBinding.ctExoSoundToggle.icon = activity?.let {
                        ContextCompat.getDrawable(
                            it, if (muted) R.drawable.volume_mute else R.drawable.volume_high)
                    }
                    CTPrefManager().setStreamVideosSound(muted)
                    Intent(AppConstants.ACTION_SOUND_SETTING_CHANGED).apply {
                        `package` = VVPollApp.instance.packageName
                    }.also { intent ->
                        VVPollApp.instance.applicationContext.sendBroadcast(intent)
                    }
                }
                // Close and full screen both open the full-screen player, only when url and share
                // link exist and the ratio is within 0.01 of 16/9. Example: 1.7778 differs from
                // 1.77778 by far less than 0.01 and launches; 4/3 does nothing.
                R.id.ct_exo_close, R.id.ct_exo_full_screen -> {
                    val url = videoUrl
                    val link = shareLink
                    if (url != null && link != null) {
                        val isAutoplay = autoplay
                        val isRepeat = autoplayRepeat
                        // A null id becomes the text "null", which launchFullScreenPlayer's
                        // toLongOrNull turns into 0.
                        val analyticsIdText = analyticsId.toString()
                        val ratio = aspectRatio
                        try {
                            albumViewModel.player?.apply {
                                if (abs(ratio - (16f / 9f)) < 0.01) {
                                    launchFullScreenPlayer(
                                        url, isAutoplay, isRepeat, analyticsIdText, link, currentPosition)
                                }
                            }
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "MediaVideoFragment toggleFullScreen error:", e, true)
                        }
                    }
                }
                R.id.layout_stream_video_thumb -> playVideoFromThumb()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment onClick error :", e, true)
        }
    }

    /**
     * Loads the media source for videoUrl, then decides whether the thumbnail gives way. With
     * autoplay, repeat always reveals the video; otherwise only a url not yet in the top-banner
     * list does. Example: autoplay on, repeat off, url already listed leaves thumbSeen false, so
     * the thumbnail stays.
     */
    fun attachPlayerView() {
        try {
            MediaSourceFactory.loadMediaSource(
                activity,
                videoUrl,
                MediaSourceListener(this),
            )
            if (autoplay) {
                if (autoplayRepeat) {
                    thumbSeen = true
                } else if (!CTPrefManager().getTopBannerVideos().contains(videoUrl)) {
                    thumbSeen = true
                }
            }
            updateThumbVisibility()
            // The mute choice is read again from preferences before the volume is applied, so a
            // change made elsewhere takes effect on resume.
            updateMuteStateFromDefaults()
            albumViewModel.player?.volume = if (muted) 0f else 1f
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment attachPlayerView error :", e, true)
        }
    }

    fun launchFullScreenPlayer(
        url: String,
        autoplay: Boolean,
        autoplayRepeat: Boolean,
        analyticsId: String,
        shareLink: String,
        position: Long,
    ) {
        try {
            // Nothing is launched when the shared player is null, since its play state and volume
            // are sent along.
            albumViewModel.player?.let { player ->
                Intent(context, CTStreamPlayerActivity::class.java).apply {
                    putExtra("EXTRA_VIDEO_URL", url)
                    putExtra("EXTRA_VIDEO_AUTO_PLAY", autoplay)
                    putExtra("EXTRA_VIDEO_AUTO_PLAY_REPEAT", autoplayRepeat)
                    // The id arrives as the text of the already hashed Long and is parsed back to
                    // that Long.
                    putExtra("EXTRA_VIDEO_ANALYTICS_ID", analyticsId.toLongOrNull() ?: 0L)
                    putExtra("EXTRA_VIDEO_SHARE_LINK", shareLink)
                    putExtra("EXTRA_VIDEO_POSITION", position)
                    putExtra("EXTRA_VIDEO_PLAYING", player.isPlaying)
                    // The volume float, 0 or 1 from muteUnMuteVideo, is sent under the mute key.
                    putExtra("EXTRA_VIDEO_MUTE", player.volume)
                    // Started from the fragment so the result comes back to this fragment's
                    // onActivityResult under 1403.
                    startActivityForResult(this, 1403)
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment launchFullScreenPlayer error :", e, true)
        }
    }

    fun bindVideo() {
        try {
            CTPrefManager().also { manager ->
                val setting = manager.prefs.getInt("CTStreamVideosSoundSetting", 0)
                // 0 follows the stream's default, 1 mutes, anything else plays sound
                muted = if (setting == 0) !streamDefaultSoundOn else setting == 1
            }
            // Any ratio of 0 or below, including the missing-argument default, uses 16:9.
            if (aspectRatio > 0) {
                binding.includedBinding.videoFrame.setAspectRatio(aspectRatio)
            } else {
                binding.includedBinding.videoFrame.setAspectRatio(16f / 9f)
            }
            // With a thumbnail, the container is shown with a placeholder while Glide loads the
            // bitmap into an AlbumBitmapTarget built on this fragment.
            if (!thumbUrl.isNullOrEmpty()) {
                binding.includedBinding.videoFrame.visibility = View.GONE
                binding.frameContainer.visibility = View.VISIBLE
                binding.iconView.setImageResource(R.drawable.loading_img_480)
                Glide.with(requireContext())
                    .asBitmap()
                    .load(thumbUrl)
                    .placeholder(R.drawable.loading_img_480)
                    .into(AlbumBitmapTarget(this))
            } else {
                binding.includedBinding.videoFrame.visibility = View.VISIBLE
                binding.frameContainer.visibility = View.GONE
            }
            // The icon reflects the muted value just worked out from the preference.
            binding.includedBinding.ctExoSoundToggle.icon = ContextCompat.getDrawable(
                requireContext(),
                if (muted) R.drawable.volume_mute else R.drawable.volume_high)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment bindVideo error :", e, true)
        }
    }

    fun setupPlayerViews() {
        // The controller shows by itself, hides on touch, and hides after 3000 ms of no
        // interaction.
        playerView.controllerAutoShow = true
        playerView.controllerHideOnTouch = true
        playerView.controllerShowTimeoutMs = 3_000
        playerView.useController = true
        // A transparent shutter lets whatever lies behind the player show through until the first
        // frame renders, instead of a solid fill.
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.setControllerVisibilityListener(AlbumPlayerControllerVisibilityListener(this))
        binding.frameContainer.setOnClickListener(this)
        binding.includedBinding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        // Replay stays hidden until STATE_ENDED shows it.
        binding.includedBinding.layoutReplay.visibility = View.GONE
        binding.includedBinding.ctExoReplay.setIconResource(R.drawable.replay)
        binding.includedBinding.ctExoReplay.setOnClickListener(AlbumClickListener(this, 0))
        binding.includedBinding.ctExoClose.setOnClickListener(this)
        binding.includedBinding.ctExoShareWp.setOnClickListener(this)
        binding.includedBinding.ctExoSoundToggle.setOnClickListener(this)
        binding.includedBinding.ctExoFullScreen.setOnClickListener(this)
        // Same 0.01 test onClick uses before launching, so the button only appears when pressing
        // it can open full screen.
        if (abs(aspectRatio - (16f / 9f)) < 0.01) {
            binding.includedBinding.ctExoFullScreen.visibility = View.VISIBLE
        } else {
            binding.includedBinding.ctExoFullScreen.visibility = View.GONE
        }
    }

    fun setupClickListeners() {
        binding.includedBinding.playerView.setOnClickListener(this)
        // The play and pause buttons live inside the player's controller layout and may be absent,
        // so their later uses go through null checks.
        playButton = binding.includedBinding.playerView.findViewById(R.id.ct_exo_play)
        pauseButton = binding.includedBinding.playerView.findViewById(R.id.ct_exo_pause)
        playButton?.setOnClickListener(this)
        pauseButton?.setOnClickListener(this)
        binding.includedBinding.playerView.setOnTouchListener(LongPressTouchListener(this, false))
        binding.includedBinding.playerView.findViewById<RelativeLayout>(R.id.layout_ct_exo)
            .setOnTouchListener(LongPressTouchListener(this, true))
    }

    /**
     * Waits until 15 seconds before the end, then polls each second until 10 seconds or less
     * remain, records event 13 once, and stops. Example: duration 60000 at position 20000 gives a
     * delay of 25000 ms; duration 12000 at 0 gives 0 and polls until 2000 ms have passed.
     */
    fun startVideoEndCheck(duration: Long) {
        try {
            // Reset on every start so each new playback can record the event again.
            lastTenSecondsLogged = false
            if (endCheckRunnable == null) {
                endCheckRunnable = object : Runnable {
                    override fun run() {
                        try {
                            val player = albumViewModel.player
                            if (player != null) {
                                val position = player.currentPosition
                                // The runnable reads the player's own duration each time; the
                                // parameter only sets the first delay.
                                val remaining = player.duration - position
                                if (remaining <= 10_000 && !lastTenSecondsLogged) {
                                    try {
                                        analyticsId?.let { id ->
                                            FeedEventRecorder.getInstance().recordFeedEvent(13, id)
                                        }
                                    } catch (e: Exception) {
                                        ActivityLogger.logErrorReport(
                                            "MediaVideoFragment recordFeedEvent error :",
                                            e, true)
                                    }
                                    lastTenSecondsLogged = true
                                    logVideoEvent("ct_feed_video_last_ten_seconds")
                                }
                                // Polling stops once the event is logged or the player reports no
                                // time left; a null player also ends it.
                                if (remaining > 0 && !lastTenSecondsLogged) {
                                    handler.postDelayed(this, 1_000)
                                }
                            }
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "MediaVideoFragment startVideoEndCheck run error :",
                                e, true)
                        }
                    }
                }
            }
            // Any already queued run is removed before posting, so at most one copy is pending.
            stopVideoEndCheck()
            val delay = max(
                0L, duration - (albumViewModel.player?.currentPosition ?: 0L) - 15_000)
            handler.postDelayed(endCheckRunnable!!, delay)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment startVideoEndCheck error :", e, true)
        }
    }

    fun stopVideoEndCheck() {
        try {
            // Does nothing before the runnable has been created.
            endCheckRunnable?.let { handler.removeCallbacks(it) }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment stopVideoEndCheck error :", e, true)
        }
    }

    fun logVideoEvent(
        event: String,
    ) {
        try {
            val params = HashMap<String, String>()
            // Events are logged only when an analytics id exists, with the id sent as decimal text
            // under VideoID.
            analyticsId?.let { id ->
                params["VideoID"] = id.toString()
                ActivityLogger.logUserActivity(event, params, false, true)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment logVideoEventsToFirebase error:", e, true)
        }
    }

    fun pauseVideo() {
        try {
            // Acts only on a player that is actually playing, so the saved position is left alone
            // otherwise.
            albumViewModel.player?.takeIf { it.isPlaying }?.apply {
                playWhenReady = false
                savePlayBackPosition()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment pauseVideo error :", e, true)
        }
    }

    fun startVideo() {
        try {
            // Plays only when the user has not paused and either autoplay or a tap asked for it.
            // Repeat or a tap plays from the saved position; plain autoplay plays only a url not
            // yet in the top-banner list. Example: autoplay on, repeat off, no tap, url listed
            // does nothing at all.
            if (!userPaused && (autoplay || playRequested)) {
                try {
                    when {
                        (autoplayRepeat || playRequested) -> playVideoFromHolder(playbackPosition)
                        !CTPrefManager().getTopBannerVideos().contains(videoUrl) ->
                            playVideoFromHolder(playbackPosition)
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport(
                        "MediaVideoFragment startVideo pref error :", e, true)
                }
            } else {
                pauseVideo()
            }
            // Cleared in both branches so a tap starts playback once.
            playRequested = false
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment startVideo error :", e, true)
        }
    }

    fun playVideoFromHolder(
        position: Long,
    ) {
        try {
            albumViewModel.player?.apply {
                // Seeks before setting playWhenReady so playback begins at the given position.
                seekTo(position)
                playWhenReady = true
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment playVideoFromHolder error :", e, true)
        }
    }

    fun playVideoFromThumb() {
        try {
            // The click-to-play event needs an id above 0, unlike the other events.
            analyticsId?.takeIf { it > 0 }?.let {
                FeedEventRecorder.getInstance().recordFeedEvent(9, it)
                logVideoEvent("ct_feed_video_click_to_play")
            }
            playRequested = true
            thumbSeen = true
            albumViewModel.player?.apply {
                seekTo(playbackPosition)
                playWhenReady = true
            }
            // Only the video frame is shown here; the thumbnail container is hidden later by
            // updateThumbVisibility, now that thumbSeen is true.
            binding.includedBinding.videoFrame.visibility = View.VISIBLE
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment playVideoFromThumb error :", e, true)
        }
    }

    fun updateMuteStateFromDefaults() {
        try {
            CTPrefManager().also { manager ->
                val setting = manager.prefs.getInt("CTStreamVideosSoundSetting", 0)
                // Same rule as bindVideo: 0 follows the stream default, 1 mutes, any other value
                // plays sound.
                muted = if (setting == 0) !streamDefaultSoundOn else setting == 1
            }
            // With no activity attached, the icon is set to null.
            binding.includedBinding.ctExoSoundToggle.icon = activity?.let {
                ContextCompat.getDrawable(
                    it, if (muted) R.drawable.volume_mute else R.drawable.volume_high)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment updateMuteStateFromDefaults error :", e, true)
        }
    }

    fun savePlayBackPosition() {
        try {
            albumViewModel.player?.let { playbackPosition = it.currentPosition }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment savePlayBackPosition error :", e, true)
        }
    }

    fun muteUnMuteVideo(mute: Boolean) {
        try {
            // Mute is volume 0, sound is full volume 1.
            albumViewModel.player?.volume = if (mute) 0f else 1f
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment muteUnMuteVideo error :", e, true)
        }
    }

    fun onPlaybackStateChanged(state: Int) {
        try {
            albumViewModel.player?.apply {
                // The spinner is hidden on every state and shown again only by the buffering and
                // idle branches.
                setBufferingVisible(false)
                // Ready and playing starts the end check; any state with playWhenReady off stops
                // it.
                if (state == Player.STATE_READY && playWhenReady) {
                    onVideoPlay()
                } else if (!playWhenReady) {
                    stopVideoEndCheck()
                }
                when (state) {
                    Player.STATE_BUFFERING -> {
                        binding.includedBinding.playerView
                            .findViewById<ImageView>(R.id.player_art_view).apply {
                            alpha = 1f
                            setVisibility(View.VISIBLE)
                        }
                        // The screen stays on while buffering only if playback is meant to
                        // continue.
                        playerView.keepScreenOn = playWhenReady
                        setBufferingVisible(true)
                    }
                    Player.STATE_READY -> {
                        playerView.keepScreenOn = playWhenReady
                        val artView = binding.includedBinding.playerView.findViewById<ImageView>(
                            R.id.player_art_view)
                        artView.apply {
                            // The art view fades out over 200 ms and is then made invisible.
                            animate().alpha(0f).setDuration(200).setListener(
                                object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        artView.visibility = View.INVISIBLE
                                    }
                                })
                        }
                        if (playWhenReady) {
                            // A play that starts hides the controller and uses up any pending tap
                            // request.
                            binding.includedBinding.playerView.hideController()
                            playRequested = false
                        }
                        // The first ready of an autoplay video without repeat reveals it and then
                        // adds its url to the top-banner list. Later showings of that url
                        // therefore keep the thumbnail and skip plain autoplay in startVideo.
                        if (autoplay) {
                            if (autoplayRepeat) {
                                thumbSeen = true
                            } else {
                                val pref = CTPrefManager()
                                if (!pref.getTopBannerVideos().contains(videoUrl)) {
                                    thumbSeen = true
                                }
                                pref.addTopBannerVideo(videoUrl)
                            }
                        }
                        updateThumbVisibility()
                        binding.includedBinding.layoutReplay.visibility = View.INVISIBLE
                        binding.includedBinding.ctExoShareWp.visibility = View.INVISIBLE
                        // The play and pause buttons swap so only the action that applies is
                        // shown.
                        playButton?.visibility = if (playWhenReady) View.INVISIBLE else View.VISIBLE
                        pauseButton?.visibility = if (playWhenReady) View.VISIBLE else View.INVISIBLE
                    }
                    Player.STATE_ENDED -> {
                        binding.includedBinding.playerView
                            .findViewById<ImageView>(R.id.player_art_view).apply {
                            setVisibility(View.INVISIBLE)
                        }
                        // Event 12 and the full-play log need an analytics id.
                        analyticsId?.let { id ->
                            FeedEventRecorder.getInstance().recordFeedEvent(12, id)
                            logVideoEvent("ct_feed_video_full_play")
                        }
                        // Reset so the next start, from replay or the thumbnail, seeks to the
                        // beginning.
                        playbackPosition = 0
                        binding.frameContainer.visibility = View.GONE
                        binding.includedBinding.videoFrame.visibility = View.VISIBLE
                        binding.includedBinding.layoutReplay.visibility = View.VISIBLE
                        // Share appears only when a non-empty link exists.
                        binding.includedBinding.ctExoShareWp.visibility =
                            if (shareLink?.isNotEmpty() == true) View.VISIBLE else View.GONE
                        playButton?.visibility = View.INVISIBLE
                        pauseButton?.visibility = View.INVISIBLE
                        // Posted so it runs after the view has applied the visibility changes
                        // above.
                        binding.includedBinding.playerView.post(AlbumPostRunnable(this@StreamVideoFragment, 0))
                    }
                    // Idle shows the art again and lets the screen sleep. After the first playback
                    // it also shows the spinner and, if the video frame is on screen, flags a play
                    // request for startVideo.
                    Player.STATE_IDLE -> {
                        binding.includedBinding.playerView
                            .findViewById<ImageView>(R.id.player_art_view).apply {
                            setVisibility(View.VISIBLE)
                        }
                        playerView.keepScreenOn = false
                        if (!firstPlayback) {
                            setBufferingVisible(true)
                            if (binding.includedBinding.videoFrame.visibility == View.VISIBLE)
                                playRequested = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "MediaVideoFragment onVideoPlaybackStateChanged error :", e, true)
        }
    }

    /**
     * The cast throws if the view is missing or not a ProgressBar; onPlaybackStateChanged, its
     * caller, catches that.
     */
    fun setBufferingVisible(visible: Boolean) {
        (binding.includedBinding.playerView
            .findViewById<View>(R.id.ct_exo_buffering) as ProgressBar).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun onVideoPlay() {
        try {
            albumViewModel.player?.apply {
                // Only videos longer than 10000 ms get the timed check. Shorter ones, and an
                // unknown negative duration, mark the event as done so it is never recorded.
                duration.takeIf { it > 10_000 }?.let { videoDuration ->
                    startVideoEndCheck(videoDuration)
                } ?: run {
                    if (!lastTenSecondsLogged) {
                        // Short videos skip the last-ten-seconds event
                        lastTenSecondsLogged = true
                    }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment onVideoPlay error :", e, true)
        }
    }

    /**
     * The thumbnail container is shown only when a thumbnail url exists and the video has not been
     * revealed yet.
     */
    fun updateThumbVisibility() {
        if (thumbSeen || thumbUrl.isNullOrEmpty()) {
            binding.includedBinding.videoFrame.visibility = View.VISIBLE
            binding.frameContainer.visibility = View.GONE
        } else {
            binding.frameContainer.visibility = View.VISIBLE
            binding.includedBinding.videoFrame.visibility = View.GONE
        }
    }

    /**
     * Uses isPlaying, so a player still buffering with playWhenReady on counts as not playing and
     * is told to play again. Pausing saves the position, marks the pause as the user's and
     * animates the play button in.
     */
    fun handlePlayPause() {
        try {
            albumViewModel.player?.apply {
                when {
                    isPlaying -> {
                        playWhenReady = false
                        savePlayBackPosition()
                        userPaused = true
                        playButton?.let { animateButtonIn(it, false) }
                    }
                    else -> {
                        playWhenReady = true
                        userPaused = false
                    }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MediaVideoFragment handlePlayPause error :", e, true)
        }
    }

    /**
     * The button grows from scale 0 to 1 over 300 ms, and a DelayedButtonRunnable runs when the
     * animation ends.
     */
    fun animateButtonIn(button: ImageButton, isPlaying: Boolean) {
        button.scaleX = 0f
        button.scaleY = 0f
        button.visibility = View.VISIBLE
        button.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .withEndAction(DelayedButtonRunnable(isPlaying, button, this))
            .start()
    }
}
