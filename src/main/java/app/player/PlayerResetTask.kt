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
                // Stops the playing row and clears the playing position, so the next play starts
                // afresh, with no scroll update pending.
                t.releasePlayer()
                t.scrollUpdatePending = false
            }
            is RelationPathView -> {
                var t:RelationPathView = c as RelationPathView
                t.hideProgressBar()
            }
        }
    }
}
