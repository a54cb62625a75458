package playback

import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView

// Once the full-screen player's controller is shown, it hides again after three seconds
class PlayerControlsVisibilityListener(private val playerView: PlayerView) :
    PlayerControlView.VisibilityListener {
    override fun onVisibilityChange(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // The timeout is in milliseconds and is set again each time the controller becomes
            // visible.
            playerView.controllerShowTimeoutMs = 3000
        }
    }
}
