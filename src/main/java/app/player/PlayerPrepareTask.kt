package app.player

import com.miraren.media.CTStreamPlayerActivity
import com.miraren.ActivityLogger
import com.google.android.exoplayer2.ui.PlayerView
import java.util.Collections

/**
 * p1 must match the branch: a media source for the activity, and a video object otherwise. A
 * mismatch throws ClassCastException outside any try.
 */
class PlayerPrepareTask(val c: Any, val p1: Any) : Runnable {
    override fun run() {
        when (c) {
            is CTStreamPlayerActivity -> {
                val t = c as CTStreamPlayerActivity
                val videoSource = p1 as com.google.android.exoplayer2.source.a_2
                // Without a stored position no player is prepared, but onPlayerPrepared still
                // runs.
                t.playbackPosition?.toLong()?.let {
                    val view: PlayerView = t.binding.playerLayout.playerView
                    // Any failure while rebuilding the player is logged, not thrown, so
                    // onPlayerPrepared is still reached.
                    try {
                        val player = t.player
                        if(player != null) {
                            player.a0()
                            val exoPlayer = player.b
                            exoPlayer.y0()
                            // The player is given exactly one source, the one passed in as p1.
                            val sources = Collections.singletonList(videoSource)
                            exoPlayer.y0()
                            exoPlayer.p0(sources)
                            t.player!!.a()
                            t.player!!.u(false)
                            // seek to the stored position within the current item
                            t.player!!.c(5, it)
                            view.setPlayer(t.player)
                        }
                    }
                    catch (e: Exception) {
                        ActivityLogger.logError("CTStreamPlayerActivity preparePlayerAndSetWithView error :", e, true)
                    }
                }
                t.onPlayerPrepared()
            }
            is p6.n_2 -> {
                val p: p6.n_2 = c as p6.n_2
                val video = p1 as r6.d_2
                synchronized (video) {
                }
                p.b.`this$0`.r.V(video)
            }
        }
    }
}
