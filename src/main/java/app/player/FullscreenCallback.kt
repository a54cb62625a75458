package app.player

import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import com.miraren.media.CTYouTubePlayerActivity
import db.`i_2$a`

/**
 * a() leaves fullscreen and b() enters it. Each one swaps which container is visible and flips
 * isFullscreen.
 */
class FullscreenCallback(private val activity: CTYouTubePlayerActivity) : ab.b_2 {
    override fun a() {
        val decor: View = activity.binding.root
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        activity.isFullscreen = false
        activity.binding!!.playerContainer.visibility = View.VISIBLE
        activity.binding!!.fullscreenContainer.visibility = View.GONE
        // This ensures fullscreenContainer holds no stale view when b() adds one next time.
        activity.binding!!.fullscreenContainer.removeAllViews()

        // reset player to non-fullscreen.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun b(view: View, callback: `i_2$a`) {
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
        activity.binding!!.playerContainer.visibility = View.GONE
        activity.binding!!.fullscreenContainer.visibility = View.VISIBLE
        activity.binding!!.fullscreenContainer.addView(view)
        // This is the same API 26 exclusion as in a(), so entering and leaving stay symmetric.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
