/*
 * Plays one video full screen from a URL and the extras in the starting intent, and hands the
 * position, playing state and mute state back to the caller when the user leaves. onCreate wires
 * the views, reads the extras, builds the ExoPlayer in initPlayer and loads the source through
 * attachPlayerView. The activity listens to its own player, so onPlaybackStateChanged and
 * onIsPlayingChanged drive the buttons, the buffering bar, the controller and a timed end-of-video
 * check. playbackPosition and wasPaused are shared by the touch handlers, lifecycle methods,
 * network receiver and startVideo: the pause paths save the position, and resumes after a hold or
 * a reconnect seek back to it unless wasPaused is set. A receiver registered in onStart and
 * unregistered in onStop restarts or reloads playback when connectivity returns.
 */
package com.miraren.media

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.miraren.ActivityLogger
import com.miraren.AppConstants
import com.miraren.AppUtils
import com.miraren.FeedEventRecorder
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.matrimony.OnClickDispatcher
import com.miraren.preference.CTPrefManager
import com.miraren.translation.CTLangManager
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.MediaMetadata
import app.binding.VideoIncludeBaseBinding
import app.feed.AppExecutors
import com.google.android.exoplayer2.video.VideoSize
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min
import playback.ControlRevealAction
import playback.PlayerControlsVisibilityListener
import app.player.PlayerPrepareTask
import app.share.ShareFileTask
import app.layout.EdgeToEdgeHelper
import app.layout.MediaSourceFactory

/**
 * Full-screen player started with the EXTRA_VIDEO_* extras. On back it returns currentPosition,
 * isPlaying and isMute to the caller. Most of the Player.Listener callbacks are left empty.
 */
class CTStreamPlayerActivity : AppCompatActivity(), Player.Listener, View.OnClickListener {

    /**
     * Assigned in onCreate before any listener is attached. setBufferingVisible and the posted
     * controller tasks read it, so they must not run before setContentView.
     */
    lateinit var binding: VideoIncludeBaseBinding

    // Media Player
    var player: ExoPlayer? = null
    /**
     * Position in milliseconds that resumes seek to. It is seeded from EXTRA_VIDEO_POSITION,
     * refreshed by savePlayBackPosition on each pause made here, and reset to 0 at STATE_ENDED. It
     * is null only after savePlayBackPosition runs with no player, and startVideo then skips the
     * seek.
     */
    var playbackPosition: Long? = 0
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity. startVideoEndCheck posts the end check here and stopVideoEndCheck removes it from
     * here.
     */
    private val handler = Handler()

    /**
     * Field to handle network connectivity status
     */
    private var networkConnected = true
    /**
     * networkConnected, above, holds the last status the receiver saw and starts true, so a first
     * broadcast that reports a connection does nothing. This receiver is created in onCreate,
     * registered in onStart and unregistered in onStop.
     */
    private var networkReceiver: BroadcastReceiver? = null

    /**
     * Fields to handle analytics id
     **/
    var analyticsId: Long? = 0
    /**
     * Comes from EXTRA_VIDEO_SHARE_LINK. At STATE_ENDED the share button is shown only when this
     * is non-null and non-empty.
     */
    private var shareLink: String? = null
    /**
     * Set once the last-ten-seconds event has been recorded, or at once for videos of 10 s or
     * less. When it is set the end check stops rescheduling itself, and startVideoEndCheck clears
     * it on each new start.
     */
    private var videoEndHandled = false

    /**
     * True means volume 0. Read from EXTRA_VIDEO_MUTE, flipped by the sound toggle and returned as
     * isMute on back.
     */
    private var muted = false

    /**
     * Toggles playback for short taps on the overlay and for clicks on play, pause and the
     * overlay. isPlaying is read in its own try, so a missing player is logged and the method
     * returns before any state changes. A pause saves the position and sets wasPaused, so
     * hold-release and reconnect will not restart the video; a resume clears the flag. Resuming
     * only sets playWhenReady and does not seek, so playback continues from wherever the player
     * stopped.
     */
    private fun handlePlayPause() {
        var playin = false
        // Check if the player is playing
        try {
            playin = player!!.isPlaying()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity handlePlayPause error :",
                e, true
            )
            return
        }
        try {
            if (playin) {
                // Pause the video
                player!!.setPlayWhenReady(false)
                savePlayBackPosition()
                // wasPaused marks a pause the user asked for. The temporary pause of a long press
                // leaves it false, which is what lets the release resume.
                wasPaused = true
                playButton?.let {
                    animateButton(it, false)
                } // Show play button on pause
            } else {
                // Resume the video
                player!!.setPlayWhenReady(true)
                wasPaused = false
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity handlePlayPause error :",
                e, true
            )
        }
    }


    /**
     * Built on the first startVideoEndCheck and reused after that. It is kept as a field so
     * stopVideoEndCheck can remove the same instance from handler.
     */
    private var endCheckRunnable: Runnable? = null

    /**
     * Field to handle system ui color
     **/
    private var savedNavigationBarColor: Int = Color.WHITE
    /**
     * Hold the window colours found in onCreate before they are set to black. The back callback
     * writes them back before finishing.
     */
    private var savedStatusBarColor: Int = Color.WHITE

    /**
     * Looked up once in onCreate inside the player view. The null-safe calls elsewhere skip a
     * button that was not found.
     */
    private var playButton: ImageButton? = null
    private var pauseButton: ImageButton? = null

    // URL of the video to be played
    private var videoUrl: String? = null
    /**
     * Both are read from the intent. When autoPlay is set and autoPlayRepeat is not, reaching
     * STATE_READY adds the URL through addTopBannerVideo.
     */
    private var autoPlay: Boolean = false
    private var autoPlayRepeat: Boolean = false

    /**
     * True when the user paused. It starts as the inverse of EXTRA_VIDEO_PLAYING, and startVideo
     * and the release branches of both touch listeners check it before resuming.
     */
    private var wasPaused = false

    /**
     * Turns player state into UI. The first branch starts the end check when the player is ready
     * and meant to play, and cancels it in any state where playWhenReady is false. Keep-screen-on
     * follows playWhenReady while buffering and ready, and is dropped in idle. Example: entering
     * STATE_READY with playWhenReady false stops the check, hides the bar, shows the play button
     * and hides pause.
     */
    override fun onPlaybackStateChanged(state: Int) {

        try {
            if (player != null) {
                // Playback states: 1 idle, 2 buffering, 3 ready, 4 ended
                if (state == Player.STATE_READY && player!!.getPlayWhenReady()) {
                    onVideoPlay()
                } else if (!player!!.getPlayWhenReady()) {
                    stopVideoEndCheck()
                }

                // Hide first, then STATE_IDLE (offline) and STATE_BUFFERING turn it back on, so STATE_READY and
                // STATE_ENDED always leave the bar hidden.
                setBufferingVisible(false)
                when (state) {
                    Player.STATE_IDLE -> {
                        // In idle the screen may sleep. If the network is also down, the bar stays
                        // visible while waiting, and the receiver reloads the source once the
                        // network returns.
                        binding.videoLayout.playerView.setKeepScreenOn(false)
                        // Keep the buffering indicator while the network is unavailable
                        if (!isNetworkAvailable(this)) setBufferingVisible(true)
                    }

                    Player.STATE_BUFFERING -> {
                        // The screen stays on only while getPlayWhenReady() returns true.
                        binding.videoLayout.playerView.setKeepScreenOn(player!!.getPlayWhenReady())
                        // Show buffering Progress
                        setBufferingVisible(true)
                    }
                    Player.STATE_READY -> {
                        binding.videoLayout.playerView.setKeepScreenOn(player!!.getPlayWhenReady())
                        // Player is on Ready Mode
                        player!!.getPlayWhenReady()
                        // This runs only for a first-time autoplay: the URL is added to the top
                        // banner video list kept by CTPrefManager.
                        if (autoPlay && !autoPlayRepeat) {
                            with(CTPrefManager()) {
                                topBannerVideos.contains(videoUrl)
                                addTopBannerVideo(videoUrl)
                            }
                        }
                        // Ready hides the replay and share controls that STATE_ENDED showed, so
                        // restarting from the end clears them.
                        binding.videoLayout.layoutReplay.visibility = View.INVISIBLE
                        binding.videoLayout.ctExoShareWp.visibility = View.INVISIBLE
                        // The two buttons mirror each other, so exactly one is visible, chosen by
                        // playWhenReady.
                        playButton?.visibility = if (player!!.getPlayWhenReady()) View.INVISIBLE else View.VISIBLE
                        pauseButton?.visibility = if (!player!!.getPlayWhenReady()) View.INVISIBLE else View.VISIBLE
                    }
                    Player.STATE_ENDED -> {
                        // Media Player on End State
                        analyticsId?.let {
                            if (it > 0) {
                                //VIDEO COMPLETED
                                FeedEventRecorder.instance.recordFeedEvent(12, it)
                                logVideoEvent("ct_feed_video_full_play")
                            }
                        }
                        /**
                         * stopping the video and making it start from beginning again on next play click by setting the value of playbackPosition to 0
                         */
                        playbackPosition = 0
                        // Replay is shown, share is shown only when a link exists, and both play
                        // and pause are hidden, which leaves replay as the way to restart.
                        binding.videoLayout.layoutReplay.visibility = View.VISIBLE
                        //showing share link button after video replay on final STATE_END
                        binding.videoLayout.ctExoShareWp.visibility =
                            if (shareLink?.isNotEmpty() == true) View.VISIBLE
                            else View.GONE
                        playButton?.visibility = View.INVISIBLE
                        pauseButton?.visibility = View.INVISIBLE
                        // Posted to the view's queue, so the controller is shown after this
                        // callback has returned.
                        binding.videoLayout.playerView.post(PlayerScreenTask())

                    }
                }
            }

        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity onPlaybackStateChanged error :",
                e, true
            )
        }
    }

    /**
     * This empty override and the ones below leave those player events unhandled; only the
     * callbacks with bodies affect this screen.
     */
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {

    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {

    }

    override fun onRenderedFirstFrame() {

    }

    override fun onEvents(player: Player, events: Player.Events) {

    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {

    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }


    /**
     * Follows whether the player is actually playing, which also turns false during a buffering
     * stall, not only on a user pause. When playing starts, the play button is hidden, the pause
     * button animates in and the controller is hidden. When playing stops, the end check is
     * cancelled and the controller is shown.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // onVideoPlay runs here and in onPlaybackStateChanged for STATE_READY; startVideoEndCheck cancels before
            // posting, so the two calls never queue two checks.
            onVideoPlay()
            playButton!!.visibility = View.INVISIBLE
            pauseButton?.let { animateButton(it, true) }
            binding.videoLayout.playerView.post(PlayerResumeTask())
        } else {
            stopVideoEndCheck()
            binding.videoLayout.playerView.post(PlayerResetTask())
        }
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {

    }

    override fun onShuffleModeEnabledChanged(isShuffling: Boolean) {

    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {

    }

    /**
     * A failed network connection only saves the position, so the receiver can resume from it once
     * connectivity returns; any other error is reported. After an error the player is in
     * STATE_IDLE, which is why the receiver reloads the source instead of calling startVideo.
     */
    override fun onPlayerError(error: PlaybackException) {
        try {
            when (error.errorCode) {
                // 2001: network connection failed
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                    savePlayBackPosition()
                }
                else -> {
                    ActivityLogger.logErrorReport(
                        "CTStreamPlayerActivity Player error :",
                        error, true
                    )
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity onPlayerError error :",
                e, true
            )
        }
    }

    override fun onAudioAttributesChanged(audioAttributes: com.google.android.exoplayer2.audio.AudioAttributes) {

    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {

    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {

    }

    override fun onIsLoadingChanged(isLoading: Boolean) {

    }

    override fun onCues(cueGroup: com.google.android.exoplayer2.text.CueGroup) {

    }

    override fun onMetadata(metadata: Metadata) {

    }

    override fun onTracksChanged(tracks: Tracks) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: com.google.android.exoplayer2.PlaybackParameters) {

    }

    override fun onPlaylistMetadataChanged(metadata: MediaMetadata) {

    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {

    }

    override fun onMediaItemTransition(mediaItem: com.google.android.exoplayer2.MediaItem?, reason: Int) {

    }

    override fun onTimelineChanged(timeline: com.google.android.exoplayer2.Timeline, reason: Int) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

    }

    override fun onVolumeChanged(volume: Float) {

    }

    /**
     * OnCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // All setup runs inside one try, so a failure at any step is logged and the remaining
        // steps are skipped.
        try {

            super.onCreate(savedInstanceState)

            binding = VideoIncludeBaseBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // Apply window insets to the video frame
            try {
                val videoFrame = binding.videoLayout.videoFrame
                if (videoFrame != null) {
                    try {
                        // Pads the video frame by the system bar insets so the player sits inside
                        // the bars once edge-to-edge drawing is enabled below. Returning the
                        // insets unconsumed lets child views see them too.
                        ViewCompat.setOnApplyWindowInsetsListener(videoFrame) { view, insets ->
                            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                            insets
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("CTStreamPlayerActivity applyWindowInsets error:", e, true)
            }
            EdgeToEdgeHelper.enable(this)

            /**
             * Set up the broadcast receiver that listens for network connectivity changes
             */
            networkReceiver = object : BroadcastReceiver() {
                // Acts only when the status changes, and only a regained connection touches the
                // player. Example: networkConnected is true and a broadcast reports offline, so
                // only false is stored. The next broadcast with a connection finds the player not
                // playing, and either reloads the source if it is idle or calls startVideo, which
                // resumes only if the user had not paused.
                override fun onReceive(context: Context, intent: Intent) {
                    // React only when the connectivity status differs from the last known one
                    val networkAvailable = isNetworkAvailable(context)
                    if (networkAvailable != networkConnected) {
                        if (networkAvailable) {
                            if (player != null) {
                                val playbackState = player!!.getPlaybackState()
                                try {
                                    if (player?.isPlaying() != true) {
                                        // Resume the playback
                                        if (playbackState == Player.STATE_IDLE) {
                                            // Idle player: load the media source again
                                            attachPlayerView()
                                        } else {
                                            startVideo()
                                        }
                                    }
                                } catch (e: Exception) {
                                    ActivityLogger.logErrorReport(
                                        "CTStreamPlayerActivity resumePlayback error :",
                                        e, true
                                    )
                                }
                            }
                        }
                        // Updated in both directions, so a later broadcast that repeats the same
                        // status is ignored.
                        networkConnected = networkAvailable
                    }
                }
            }

            // The controller shows itself on its own when playback starts, ends or fails, hides on
            // touch and after 3000 ms. The transparent shutter lets whatever is behind the video
            // show until the first frame.
            with(binding.videoLayout.playerView) {
                setControllerAutoShow(true)
                setControllerHideOnTouch(true)
                setControllerShowTimeoutMs(3000)
                useController = true
                setShutterBackgroundColor(Color.TRANSPARENT)

                // Add a controls visibility listener
                setControllerVisibilityListener(PlayerControlsVisibilityListener(this))
            }
            // Holding pauses the video and releasing resumes it from the saved position, unless the
            // user had paused it; a short tap toggles play and pause instead.
            binding.videoLayout.playerView.findViewById<RelativeLayout>(R.id.layout_ct_exo).setOnTouchListener(object :
                View.OnTouchListener {
                // Each listener gets its own handler, so removing its long-press runnable never
                // disturbs the end check queued on the activity handler.
                private val touchHandler = Handler()
                private var longPressTriggered = false

                // Holding the video pauses it until the touch is released
                private val longPressRunnable = Runnable {
                    // Marks the touch as a hold before pausing, so the release takes the resume
                    // branch even if the video was not playing when the hold began.
                    longPressTriggered = true
                    if (player?.isPlaying() == true) {
                        player!!.setPlayWhenReady(false)
                        savePlayBackPosition()
                    }
                }

                // Example: ACTION_DOWN posts the runnable after the system long-press timeout.
                // Lifting before that removes it and treats the touch as a tap through
                // handlePlayPause. Lifting after it ran seeks to the position it saved and plays,
                // unless wasPaused is set. Returning true for every action keeps the whole gesture
                // here, which is why performClick is called by hand on release.
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    return when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            longPressTriggered = false
                            touchHandler.postDelayed(
                                longPressRunnable,
                                ViewConfiguration.getLongPressTimeout().toLong()
                            )
                            true
                        }

                        MotionEvent.ACTION_UP -> {
                            // Remove the long press runnable if it hasn't been triggered
                            touchHandler.removeCallbacks(longPressRunnable)

                            if (longPressTriggered) {
                                // Resume if long press was triggered
                                if (player != null && !wasPaused) {
                                    // Seek to the saved position
                                    player!!.seekTo(playbackPosition!!)
                                    player!!.setPlayWhenReady(true)
                                }
                            } else {
                                // Handle single tap action
                                handlePlayPause()
                            }
                            view.performClick()
                            longPressTriggered = false
                            true
                        }

                        // A cancelled gesture drops a pending hold and does not resume, so a hold
                        // that already paused stays paused.
                        MotionEvent.ACTION_CANCEL -> {
                            touchHandler.removeCallbacks(longPressRunnable)
                            longPressTriggered = false
                            true
                        }

                        else -> true
                    }
                }
            })
            // The activity is the click target, and onClick picks a branch by view id.
            binding.videoLayout.playerView.setOnClickListener(this)
            // The player view's own listener only handles holds: a hold pauses, and the release
            // resumes from the saved position unless the user paused. Unlike the overlay listener,
            // a short tap here does nothing beyond performClick.
            binding.videoLayout.playerView.setOnTouchListener(object : View.OnTouchListener {

                private val touchHandler = Handler()
                private var touchDown = false

                // Holding the video pauses it until the touch is released
                private val tapRunnable = Runnable {
                    touchDown = true
                    if (player?.isPlaying() == true) {
                        player!!.setPlayWhenReady(false)
                        savePlayBackPosition()
                    }
                }

                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    return when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchDown = false
                            touchHandler.postDelayed(
                                tapRunnable,
                                ViewConfiguration.getLongPressTimeout().toLong()
                            )
                            true
                        }

                        MotionEvent.ACTION_UP -> {
                            touchHandler.removeCallbacks(tapRunnable)
                            if (touchDown) {
                                if (player != null && !wasPaused) {
                                    player!!.seekTo(playbackPosition!!)
                                    player!!.setPlayWhenReady(true)
                                }
                            }
                            view.performClick()
                            touchDown = false
                            true
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            touchHandler.removeCallbacks(tapRunnable)
                            touchDown = false
                            true
                        }

                        else -> true
                    }
                }
            })

            playButton = binding.videoLayout.playerView.findViewById(R.id.ct_exo_play)
            playButton?.setOnClickListener(this)

            pauseButton = binding.videoLayout.playerView.findViewById(R.id.ct_exo_pause)
            pauseButton?.setOnClickListener(this)

            // Replay starts hidden and is shown only at STATE_ENDED.
            binding.videoLayout.layoutReplay.visibility = View.GONE
            // 5 dp converted to pixels. At a density of 3.0 this gives 15 px of inset on each side
            // of the replay icon.
            val padding = (5 * (resources.displayMetrics.density)).toInt()
            val icon = ContextCompat.getDrawable(this, R.drawable.replay)
            val tmp: InsetDrawable =
                InsetDrawable(icon, padding, padding, padding, padding)
            binding.videoLayout.ctExoReplay.icon = tmp
            binding.videoLayout.ctExoReplay.text = CTLangManager.getInstance().translate("Replay")
            AppUtils.applyAppFont(binding.videoLayout.ctExoReplay)
            binding.videoLayout.ctExoReplay.setOnClickListener(OnClickDispatcher(this, 1))
            binding.videoLayout.ctExoClose.setOnClickListener(this)
            binding.videoLayout.ctExoClose.visibility = View.VISIBLE
            binding.videoLayout.ctExoShareWp.setOnClickListener(this)
            binding.videoLayout.ctExoShareWp.visibility = View.GONE
            binding.videoLayout.ctExoShareWp.text = CTLangManager.getInstance().translate("SHARE")
            AppUtils.applyAppFont(binding.videoLayout.ctExoShareWp)
            binding.videoLayout.ctExoSoundToggle.setOnClickListener(this)
            // The full-screen button shows the exit icon because this screen is already full
            // screen, and onClick routes it to back.
            binding.videoLayout.ctExoFullScreen.setIconResource(R.drawable.fullscreen_exit)
            binding.videoLayout.ctExoFullScreen.setOnClickListener(this)
            try {
                // The current colours are saved before being set to black, so the back callback
                // can restore them.
                savedStatusBarColor = window.statusBarColor
                window.statusBarColor = ContextCompat.getColor(this, R.color.black)
                savedNavigationBarColor = window.navigationBarColor
                window.navigationBarColor = ContextCompat.getColor(this, R.color.black)

            } catch (e: Exception) {
                ActivityLogger.logErrorReport("CTStreamPlayerActivity hideSystemUi error :", e, true)
            }

            val intent = intent

            /**
             * Get the video URL and other required properties from intent
             **/
            videoUrl = intent.getStringExtra("EXTRA_VIDEO_URL")
            // Autoplay flags affect only the banner bookkeeping at STATE_READY; playback start
            // itself comes from the touch handlers, the receiver and the player callbacks.
            autoPlay = intent.getBooleanExtra("EXTRA_VIDEO_AUTO_PLAY", false)
            autoPlayRepeat = intent.getBooleanExtra("EXTRA_VIDEO_AUTO_PLAY_REPEAT", false)

            analyticsId = intent.getLongExtra("EXTRA_VIDEO_ANALYTICS_ID", 0)
            shareLink = intent.getStringExtra("EXTRA_VIDEO_SHARE_LINK")
            playbackPosition = intent.getLongExtra("EXTRA_VIDEO_POSITION", 0)
            // muted is true when EXTRA_VIDEO_MUTE is 0f or missing, so the extra carries the
            // caller's volume: 0f means muted and any other value means sound on.
            muted = intent.getFloatExtra("EXTRA_VIDEO_MUTE", 0f) == 0f
            val isPlaying = intent.getBooleanExtra("EXTRA_VIDEO_PLAYING", false)

            // initPlayer must run before attachPlayerView, because attachPlayerView sets this
            // player's volume and its callback prepares this player.
            initPlayer()
            // Set before the source loads, so a video the caller had paused stays paused after a
            // reconnect or a hold-release.
            wasPaused = !isPlaying
            binding.videoLayout.videoFrame.visibility = View.VISIBLE
            attachPlayerView()

            // Back, close and full screen all end here. finish runs after the outer try, so the
            // screen closes even when the result could not be built, and in that case no result is
            // set here.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        try {
                            window.statusBarColor = savedStatusBarColor
                            window.navigationBarColor = savedNavigationBarColor
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "CTStreamPlayerActivity showSystemUi error :",
                                e, true
                            )
                        }
                        /**
                         * Create a new intent and set the extra data before finishing the activity
                         */
                        val resultIntent = Intent()
                        // The position is capped at getDuration() when the duration is known, so
                        // the caller never gets a position past the end.
                        val duration = player!!.getDuration()
                        // Example: position 125000 ms with duration 120000 ms returns 120000. When
                        // the duration is C.TIME_UNSET, the position 125000 is returned as it is.
                        resultIntent.putExtra(
                            "currentPosition",
                            if (duration == C.TIME_UNSET) player!!.getCurrentPosition()
                            else min(player!!.getCurrentPosition(), duration)
                        )
                        resultIntent.putExtra("isPlaying", player!!.isPlaying())
                        resultIntent.putExtra("isMute", muted)
                        setResult(Activity.RESULT_OK, resultIntent)
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport(
                            "CTStreamPlayerActivity onBackPressed error :",
                            e, true
                        )
                    }
                    finish()
                }
            })
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTStreamPlayerActivity onCreate error :", e, true)
        }
    }

    /**
     * Builds the player once, and the null check turns repeat calls into no-ops. Decoder fallback
     * lets a renderer try another decoder when the first one fails to initialise. Passing false
     * for audio focus handling means the player neither requests nor reacts to audio focus. Volume
     * starts at 0, and attachPlayerView sets the real level from muted.
     */
    private fun initPlayer() {
        try {
            if (player == null) {
                // Movie content type, media usage
                val audioAttributes = com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .setUsage(C.USAGE_MEDIA)
                    .build()
                val renderersFactory = DefaultRenderersFactory(VVPollApp.instance.applicationContext)
                renderersFactory.setEnableDecoderFallback(true)
                // The builder may only build one player
                val builder = ExoPlayer.Builder(this, renderersFactory)
                player = builder.build()
                player!!.setAudioAttributes(audioAttributes, false)
                player?.setVolume(0f)
                player?.addListener(this)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTStreamPlayerActivity initPlayer error :", e, true)
        }

    }

    /**
     * Attach media source to player
     */
    private fun attachPlayerView() {
        // Loads the source asynchronously through MediaSourceFactory. Preparation happens later on
        // the main executor through PlayerPrepareTask, so the volume and icon below are set before
        // the source is ready. The receiver also calls this to reload a player that has gone idle.
        try {
            MediaSourceFactory.loadMediaSource(
                this, videoUrl,
                object : MediaSourceFactory.MediaSourceCallback {
                    override fun onSourceReady(mediaSource: com.google.android.exoplayer2.source.BaseMediaSource) {
                        AppExecutors.getInstance().mainExecutor.execute(PlayerPrepareTask(this@CTStreamPlayerActivity, mediaSource))
                    }
                    override fun onError(e: Exception) {
                        // Handle the error
                        Log.e("MediaSourceError", "Error creating media source", e)
                        Toast.makeText(
                            this@CTStreamPlayerActivity,
                            "Error creating media source",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )

            if (autoPlay && !autoPlayRepeat) {
                CTPrefManager().topBannerVideos.contains(videoUrl)
            }
            // Volume and icon are applied from muted on every load, so a reload after reconnecting
            // keeps the user's sound choice.
            player?.setVolume(if (muted) 0f else 1f)
            val icon =
                ContextCompat.getDrawable(this, if (muted) R.drawable.volume_mute else R.drawable.volume_high)
            binding.videoLayout.ctExoSoundToggle.icon = icon

        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity attachPlayerView error :",
                e, true
            )
        }

    }

    /**
     * Pause the player and stop listening for network changes on Stop.
     */
    override fun onStop() {
        // Pauses and saves the position. Unregistering matches the registration in onStart, so
        // each start and stop cycle registers the receiver once.
        try {
            super.onStop()
            stopVideoEndCheck()
            if (player != null) {
                if (player!!.isPlaying()) {
                    player!!.setPlayWhenReady(false)
                    savePlayBackPosition()
                }
            }
            /**
             * Unregister the network change event if required
             */
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTStreamPlayerActivity onStop error :", e, true)
        }

    }

    /**
     * Makes the same pause as onStop but earlier in the lifecycle. wasPaused is left untouched, so
     * this pause does not count as one the user asked for.
     */
    override fun onPause() {
        try {
            super.onPause()
            stopVideoEndCheck()
            if (player != null && player!!.isPlaying()) {
                player!!.setPlayWhenReady(false)
                savePlayBackPosition()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTStreamPlayerActivity onPause error :", e, true)
        }

    }

    /**
     * Get the Current state of the media and save it for later use.
     */
    private fun savePlayBackPosition() {
        try {
            // Stores null when the player is gone, and startVideo treats null as nothing to
            // resume.
            playbackPosition = if (player != null) player!!.getCurrentPosition() else null
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTStreamPlayerActivity savePlayBackPosition error :", e, true)
        }

    }

    /**
     * The end check is cancelled before the player is released, so a queued run finds no work.
     * Clearing the field makes the null checks in later callbacks see no player.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopVideoEndCheck()
        if (player != null) {
            player!!.release()
        }
        player = null

    }

    override fun onStart() {
        try {
            super.onStart()
            // Register the broadcast receiver when the activity is started
            if (networkReceiver != null) {
                // Android 13, API 33, added the flags argument to registerReceiver; this branch
                // passes RECEIVER_EXPORTED there, and older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(
                        networkReceiver,
                        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                        Context.RECEIVER_EXPORTED
                    )
                } else {
                    registerReceiver(
                        networkReceiver,
                        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                    )
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTStreamPlayerActivity onStart error :", e, true)
        }

    }

    /**
     * One listener for every control, chosen by view id. Full screen and close go through the back
     * dispatcher, so they return the same result as back.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.ct_exo_full_screen, R.id.ct_exo_close -> onBackPressedDispatcher.onBackPressed()
                R.id.ct_exo_play, R.id.ct_exo_pause, R.id.layout_ct_exo -> {
                    handlePlayPause()
                }

                R.id.layout_stream_video_thumb -> playVideoFromThumb()
                R.id.ct_exo_sound_toggle -> {
                    // Mute toggles the volume between 0 and 1, stores the choice through
                    // setStreamVideosSound and sends RELOAD_CT_STORIES_BROADCAST, which setPackage
                    // limits to this app's package.
                    muted = !muted

                    logVideoEvent(if (muted) "ct_feed_video_mute" else "ct_feed_video_unmute")

                    player?.setVolume(if (muted) 0f else 1f)
                    val icon =
                        ContextCompat.getDrawable(this, if (muted) R.drawable.volume_mute else R.drawable.volume_high)
                    binding.videoLayout.ctExoSoundToggle.icon = icon
                    val ctPrefManager = CTPrefManager()
                    ctPrefManager.setStreamVideosSound(muted)
                    run {
                        val intent = Intent(AppConstants.RELOAD_CT_STORIES_BROADCAST)
                        intent.setPackage(VVPollApp.instance.packageName)
                        VVPollApp.instance.applicationContext.sendBroadcast(intent)
                    }
                }
                R.id.ct_exo_share_wp -> {
                    // The share task is created only when analyticsId is non-null. With a null id
                    // the safe calls skip the task, but the share event is still logged.
                    var shareFileTask: ShareFileTask? = null
                    analyticsId?.let {
                        shareFileTask = ShareFileTask(this, shareLink, it)
                    }
                    shareFileTask?.actionType = 10
                    shareFileTask?.execute()
                    logVideoEvent("ct_feed_video_share")
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTStreamPlayerActivity onClick error :", e, true)
        }

    }

    /**
     * Play video from the saved position and show the video frame
     */
    private fun playVideoFromThumb() {
        // Records the click event when the id is positive, then seeks to playbackPosition, plays
        // and shows the frame.
        try {
            analyticsId?.let {
                if (it > 0) {
                    FeedEventRecorder.instance.recordFeedEvent(9, it)
                    logVideoEvent("ct_feed_video_click_to_play")
                }
            }

            player?.let {
                it.seekTo(playbackPosition!!)
                it.setPlayWhenReady(true)
            }

            binding.videoLayout.videoFrame.visibility = View.VISIBLE
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity playVideoFromThumb error :",
                e, true
            )
        }

    }

    // Log Video Events To Firebase
    fun logVideoEvent(eventName: String) {
        try {
            val data = HashMap<String, String>()
            // analyticsId!! sends a null id into the catch, so the event is not logged and an
            // error report is sent instead.
            data["VideoID"] = analyticsId!!.toString()
            ActivityLogger.logUserActivity(eventName, data, false, true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity logVideoEventsToFirebase error:",
                e, true
            )
        }
    }

    /**
     * Starts the end-of-video check for videos longer than 10 seconds.
     */
    private fun onVideoPlay() {
        // Example: a 45000 ms video starts the check, while an 8000 ms video skips it and marks
        // the end handled, so no last-ten-seconds event fires. Before the duration is known it is
        // C.TIME_UNSET, a negative value, so that case also takes the else branch.
        try {
            val duration = player!!.getDuration()
            if (duration > 10000) {
                startVideoEndCheck(duration)
            } else if (!videoEndHandled) {
                videoEndHandled = true
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity onVideoPlay error :",
                e, true
            )
        }
    }

    /**
     * Makes the button visible at scale 0 and grows it to full size over 300 ms.
     * ControlRevealAction runs at the end with the appear flag.
     */
    private fun animateButton(button: ImageButton, appear: Boolean) {
        button.scaleX = 0f
        button.scaleY = 0f
        button.visibility = View.VISIBLE
        button.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .withEndAction(ControlRevealAction(appear, button, this))
            .start()
    }

    /**
     * The first run waits until 15 s before the end. It then polls every second until 10 s or less
     * remain, records the event once and stops. Example: duration 60000 at position 20000 gives a
     * delay of 25000, so the first run is at 45000 with 15000 remaining, then again about every
     * 1000 ms until 10000 or less remain. Near the end, max keeps the delay at 0.
     */
    private fun startVideoEndCheck(duration: Long) {
        try {
            // Cleared before scheduling, so a replay or a seek back records the event again.
            videoEndHandled = false
            if (endCheckRunnable == null) {
                endCheckRunnable = object : Runnable {
                    override fun run() {
                        try {
                            if (player != null) {
                                val currentPosition: Long = player!!.getCurrentPosition()
                                val timeRemaining: Long? =
                                    if (player != null) player!!.getDuration() - currentPosition else null
                                if (timeRemaining != null) {
                                    if (timeRemaining <= 10000 && !videoEndHandled) {
                                        // VIDEO ENDING IN 10 SECONDS
                                        try {
                                            val id: Long = analyticsId!!
                                            FeedEventRecorder.instance.recordFeedEvent(
                                                13,
                                                id
                                            )
                                        } catch (e: Exception) {
                                            ActivityLogger.logErrorReport(
                                                "CTStreamPlayerActivity recordFeedEvent error :",
                                                e, true
                                            )
                                        }
                                        videoEndHandled = true
                                        logVideoEvent("ct_feed_video_last_ten_seconds")
                                    }
                                }
                                // Rescheduling stops once the event is recorded or the position
                                // reaches the duration.
                                if (timeRemaining != null) {
                                    if (timeRemaining > 0 && !videoEndHandled) {
                                        handler.postDelayed(this, 1000)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "CTStreamPlayerActivity startVideoEndCheck run error :",
                                e, true
                            )
                        }
                    }
                }
            }
            // Cancel a pending run first, so only one check is queued even though onVideoPlay is
            // reached from both onPlaybackStateChanged and onIsPlayingChanged for the same start.
            stopVideoEndCheck()
            val delay = max(
                0L,
                duration - (if (player != null) player!!.getCurrentPosition() else 0L) - 15000
            )
            handler.postDelayed(endCheckRunnable!!, delay)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity startVideoEndCheck error :",
                e, true
            )
        }
    }

    /**
     * removeCallbacks does nothing when no run is queued. This is called on pause, stop and
     * destroy, when playback stops, and before each new schedule.
     */
    private fun stopVideoEndCheck() {
        try {
            if (endCheckRunnable != null) {
                handler.removeCallbacks(endCheckRunnable!!)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity stopVideoEndCheck error :",
                e, true
            )
        }
    }

    /**
     * Resumes playback from the saved position, unless the video was paused before.
     */
    fun startVideo() {
        // Called by the receiver when connectivity returns to a player that is not idle. With
        // wasPaused set it only makes sure the player is paused; otherwise it seeks to the saved
        // position and plays, returning early when that position is null.
        try {
            if (wasPaused) {
                try {
                    if (player != null && player!!.isPlaying()) {
                        player!!.setPlayWhenReady(false)
                        savePlayBackPosition()
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport(
                        "CTStreamPlayerActivity pauseVideo error :",
                        e, true
                    )
                }
            } else {
                try {
                    // A local val copy lets the smart cast to Long work, because the property is a
                    // mutable var.
                    val playbackPosition = playbackPosition
                    if (playbackPosition == null) {
                        return
                    }
                    try {
                        if (player != null) {
                            player!!.seekTo(playbackPosition)
                            player!!.setPlayWhenReady(true)
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport(
                            "CTStreamPlayerActivity playVideoFromHolder error :",
                            e, true
                        )
                    }
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport(
                        "CTStreamPlayerActivity startVideo pref error :",
                        e, true
                    )
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTStreamPlayerActivity startVideo error :",
                e, true
            )
        }
    }

    // Shows or hides the buffering progress bar
    private fun setBufferingVisible(show: Boolean) {
        // Looked up on each call; the bar lives inside the player view's layout under
        // ct_exo_buffering.
        val progressBar: ProgressBar = binding.videoLayout.playerView.findViewById(R.id.ct_exo_buffering)
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows the controller; posted at STATE_ENDED.
     */
    private inner class PlayerScreenTask : Runnable {

        override fun run() {
            binding.videoLayout.playerView.showController()
        }
    }

    /**
     * Hides the controller; posted from onIsPlayingChanged when playback starts.
     */
    private inner class PlayerResumeTask : Runnable {

        override fun run() {
            binding.videoLayout.playerView.hideController()
        }
    }

    /**
     * Shows the controller; posted whenever isPlaying turns false. It does the same as
     * PlayerScreenTask.
     */
    private inner class PlayerResetTask : Runnable {
        override fun run() {
            binding.videoLayout.playerView.showController()
        }

    }

    companion object {
        /**
         * Counts a network that is still connecting as available. When the check throws it returns
         * true, so the idle branch keeps the bar hidden and the receiver treats the status as
         * online.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            return try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                activeNetwork?.isConnectedOrConnecting == true
            } catch (e: Exception) {
                ActivityLogger.logErrorReport(
                    "CTStreamPlayerActivity isNetworkAvailable error :",
                    e, true
                )
                true
            }
        }
    }
}
