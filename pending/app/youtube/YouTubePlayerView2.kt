package app.youtube

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.youtube.options.PlayerOptions
import app.youtube.utils.NetworkObserver
import app.youtube.utils.UiController
import app.youtube.video.VideoId

/**
 * A view that hosts a [WebViewYouTubePlayer] and manages its initialization.
 */
internal class YouTubePlayerView2(context: Context, fullscreenHandler: ChatOnlineBindingBase) :
    YouTubePlayerBase(context, null, 0) {
    /**
     * Stays a no-op until initialize stores the real initializer.
     */
    private var pendingInit: () -> Unit = NoOpAction

    internal val webViewYouTubePlayer: WebViewYouTubePlayer = WebViewYouTubePlayer(context, fullscreenHandler)

    private val networkObserver = NetworkObserver(context.applicationContext)
    private val youTubePlayerListeners = mutableSetOf<Any>()

    internal var isYouTubePlayerReady = false
    internal var canPlay = true
    private val uiController = UiController()

    init {
        addView(
            webViewYouTubePlayer,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        // Registered at construction, so these listeners see events from the first load.
        webViewYouTubePlayer.youTubePlayer.listeners.apply {
            add(uiController)
            add(ViewScrollRunnable(this@YouTubePlayerView2))
            add(PlayerStateListener(this@YouTubePlayerView2))
        }

        networkObserver.listeners.add(NetworkChangeListener(this))
    }

    /**
     * Initializes the player with the given [videoId], [playerOptions] and [customVideoInfo].
     *
     * @param autoStart If true, the network observer is started and initialization is deferred;
     *                  otherwise the player is initialized right away.
     * @throws IllegalStateException if the player has already been initialized.
     */
    fun initialize(
        videoId: VideoId,
        autoStart: Boolean,
        playerOptions: PlayerOptions,
        customVideoInfo: String?
    ) {
        // Only the ready flag is checked, so a second call before the player is ready replaces the
        // pending initializer.
        if (isYouTubePlayerReady) {
            throw IllegalStateException("This YouTubePlayerView has already been initialized.")
        } else {
            // With autoStart the initializer is only stored here and is left for the network
            // listener.
            if (autoStart) {
                networkObserver.observe()
            }

            pendingInit = PlayerInitializer(this, playerOptions, customVideoInfo, videoId)

            if (!autoStart) {
                pendingInit()
            }
        }
    }

    /**
     * Replaces every child view after the player with the given [view].
     */
    fun setCustomPlayerUi(view: View) {
        // Index 0 is the player added in init. With no custom UI, childCount - 1 is 0 and nothing
        // is removed.
        removeViews(1, childCount - 1)
        addView(view)
    }
}
