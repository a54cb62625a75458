package app.player

import app.banner.BannerDetailsFragment
import com.miraren.media.CTStreamPlayerActivity

/**
 * The activity keeps its screen awake. The fragment plays the most visible row (stopping the one
 * that played) and clears the pending scroll-update flag (scrollUpdatePending) so the next scroll
 * can post this task again. Other types do nothing.
 */
class PlayerResumeTask(val c: Any) : Runnable {
    // Callers also pass the kind of c (1 banner fragment, 2 relation view); run() tells by type.
    constructor(c: Any, kind: Int) : this(c)

    override fun run() {
        when (c) {
            is CTStreamPlayerActivity -> {
                val t = c as CTStreamPlayerActivity
                t.binding.videoLayout.playerView.keepScreenOn = true
            }
            is BannerDetailsFragment -> {
                var t = c as BannerDetailsFragment
                t.checkVisibilityAndSetPlayingPosition()
                t.scrollUpdatePending = false
            }
        }
    }
}
