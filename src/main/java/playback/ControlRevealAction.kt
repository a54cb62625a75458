package playback

import android.widget.ImageButton
import app.feed2.ScaleOutRunnable
import com.miraren.media.CTStreamPlayerActivity

/**
 * End action of the full-screen player's button reveal: a button that has just appeared shrinks
 * away again 700 ms later; nothing happens when it was not an appearance.
 */
class ControlRevealAction(
    private val appear: Boolean,
    private val button: ImageButton,
    private val activity: CTStreamPlayerActivity
) : Runnable {
    override fun run() {
        if (appear) {
            button.postDelayed(ScaleOutRunnable(null, button), 700L)
        }
    }
}
