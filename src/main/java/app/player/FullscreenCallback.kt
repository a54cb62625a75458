package app.player

import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import com.miraren.media.CTYouTubePlayerActivity

/**
 * onExitFullscreen() leaves fullscreen and onEnterFullscreen() enters it. Each one swaps which container is visible and flips
 * isFullscreen.
 */
class FullscreenCallback(private val activity: CTYouTubePlayerActivity) : com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener {
    override fun onExitFullscreen() {
        val decor: View = activity.binding.root
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        activity.isFullscreen = false
        activity.binding!!.youtubePlayerView.visibility = View.VISIBLE
        activity.binding!!.fullScreenViewContainer.visibility = View.GONE
        // This ensures fullScreenViewContainer holds no stale view when onEnterFullscreen() adds one next time.
        activity.binding!!.fullScreenViewContainer.removeAllViews()

        // reset player to non-fullscreen.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onEnterFullscreen(view: View, callback: () -> Unit) {
        // With immersive sticky, the hidden status and navigation bars reappear briefly on a swipe
        // and then hide again.
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        activity.isFullscreen = true

        // we need to show fullscreen container and hide non-fullscreen container.
        activity.binding!!.youtubePlayerView.visibility = View.GONE
        activity.binding!!.fullScreenViewContainer.visibility = View.VISIBLE
        activity.binding!!.fullScreenViewContainer.addView(view)
        // This is the same API 26 exclusion as in onExitFullscreen(), so entering and leaving stay symmetric.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
