package app.player

import app.banner.BannerDetailsFragment
import app.feed2.RelationPathView
import com.miraren.media.CTStreamPlayerActivity

/**
 * Any type of c not listed below is a no-op.
 */
class PlayerResetTask(val c: Any) : Runnable {
    // Callers also pass the kind of c (1 banner fragment, 2 relation view); run() tells by type.
    constructor(c: Any, kind: Int) : this(c)

    override fun run() {
        when (c) {
            is CTStreamPlayerActivity -> {
                val t = c as CTStreamPlayerActivity
                t.binding.videoLayout.playerView.keepScreenOn = false
            }
            is BannerDetailsFragment -> {
                var t = c as BannerDetailsFragment
                t.stopVideo()
                // Besides stopping, this clears playback state, so the next play starts from
                // position 0 with no autoplay pending.
                t.isVideoPlaying = false
                t.videoPosition = 0
                t.scrollUpdatePending = false
            }
            is RelationPathView -> {
                var t:RelationPathView = c as RelationPathView
                t.hideProgressBar()
            }
        }
    }
}
