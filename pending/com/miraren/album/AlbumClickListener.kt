package com.miraren.album

import android.view.View
import com.miraren.ErrorLogger
import com.miraren.FeedStats
import com.miraren.profile.ViewProfileActivity

/**
 * mode 0 expects a MediaVideoFragment; any other mode expects a ViewProfileActivity.
 */
class AlbumClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (mode) {
            0 -> {
                val fragment = target as MediaVideoFragment
                try {
                    // Stats and the replay event are recorded only for a positive feed position;
                    // null or zero skips both.
                    fragment.feedPosition?.takeIf { it.toLong() > 0L }?.let { pos ->
                        FeedStats.getInstance().record(11, pos.toLong())
                        fragment.logEvent("ct_feed_video_replay")
                    }
                    val player = fragment.playerHolder.player
                    if (player != null) {
                        // Restart the video from the beginning
                        fragment.playbackPosition = 0L
                        fragment.replayStarted = true
                        player.c(5, 0L)
                        player.u(true)
                    }
                    // The replay controls are hidden even when there is no player.
                    fragment.binding.playerLayout.replayButton.visibility = View.GONE
                    fragment.binding.playerLayout.replayOverlay.visibility = View.GONE
                } catch (e: Exception) {
                    ErrorLogger.log("MediaVideoFragment replayVideo error :", e, true)
                }
            }
            else -> {
                val fragment = target as ViewProfileActivity
                fragment.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
