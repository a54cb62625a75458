/*
 * Click listener for two screens. On a stream video fragment it records a replay event when the
 * analytics id is positive, rewinds and restarts the player, and hides the replay controls. On a
 * profile screen it performs a back press.
 */
package com.miraren.album

import android.view.View
import com.miraren.ActivityLogger
import com.miraren.FeedEventRecorder
import com.miraren.profile.ViewProfileActivity

/**
 * mode 0 expects a StreamVideoFragment; any other mode expects a ViewProfileActivity.
 */
class AlbumClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (mode) {
            0 -> {
                val fragment = target as StreamVideoFragment
                try {
                    // Records event 11 only for an id above zero; a null id or 0 skips the logging
                    // but the replay below still runs.
                    fragment.analyticsId?.takeIf { it.toLong() > 0L }?.let { pos ->
                        FeedEventRecorder.getInstance().recordFeedEvent(11, pos.toLong())
                        fragment.logVideoEvent("ct_feed_video_replay")
                    }
                    val player = fragment.albumViewModel.player
                    if (player != null) {
                        // Restart the video from the beginning
                        fragment.playbackPosition = 0L
                        fragment.playRequested = true
                        player.seekTo(0L)
                        player.playWhenReady = true
                    }
                    // Both replay views are hidden whether or not a player exists, so the button
                    // vanishes even when nothing restarts.
                    fragment.binding.includedBinding.ctExoReplay.visibility = View.GONE
                    fragment.binding.includedBinding.layoutReplay.visibility = View.GONE
                } catch (e: Exception) {
                    // Any exception in the block above, including one from parsing the id, skips
                    // the remaining replay steps and is only reported.
                    ActivityLogger.logErrorReport("MediaVideoFragment replayVideo error :", e, true)
                }
            }
            else -> {
                val activity = target as ViewProfileActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
