package app.player

import com.miraren.media.CTStreamPlayerActivity
import com.miraren.album.StreamVideoFragment
import com.miraren.ActivityLogger
import com.google.android.exoplayer2.ui.PlayerView
import java.util.Collections

/**
 * mediaSource is the media source for the activity. A mismatch throws ClassCastException outside any try.
 */
class PlayerPrepareTask(val c: Any, val mediaSource: Any) : Runnable {
    override fun run() {
        when (c) {
            is CTStreamPlayerActivity -> {
                val t = c as CTStreamPlayerActivity
                val videoSource = mediaSource as com.google.android.exoplayer2.source.BaseMediaSource
                // Without a stored position no player is prepared, but startVideo still
                // runs.
                t.playbackPosition?.toLong()?.let {
                    val view: PlayerView = t.binding.videoLayout.playerView
                    // Any failure while rebuilding the player is logged, not thrown, so
                    // startVideo is still reached.
                    try {
                        val player = t.player
                        if(player != null) {
                            // The player is given exactly one source, the one passed in as mediaSource.
                            val sources = Collections.singletonList<com.google.android.exoplayer2.source.MediaSource>(videoSource)
                            player.setMediaSources(sources)
                            player.prepare()
                            player.setPlayWhenReady(false)
                            // seek to the stored position within the current item
                            player.seekTo(it)
                            view.setPlayer(player)
                        }
                    }
                    catch (e: Exception) {
                        ActivityLogger.logErrorReport("CTStreamPlayerActivity preparePlayerAndSetWithView error :", e, true)
                    }
                }
                t.startVideo()
            }
            is StreamVideoFragment -> {
                // The album's video page: its shared player takes the source at the page's
                // position and the page's view shows it.
                val player = c.albumViewModel.player
                if (player != null) {
                    player.setMediaSources(Collections.singletonList<com.google.android.exoplayer2.source.MediaSource>(mediaSource as com.google.android.exoplayer2.source.BaseMediaSource))
                    player.prepare()
                    player.setPlayWhenReady(false)
                    player.seekTo(c.playbackPosition)
                    c.playerView.setPlayer(player)
                }
                c.startVideo()
            }
        }
    }
}
