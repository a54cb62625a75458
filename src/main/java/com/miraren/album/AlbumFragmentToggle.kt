package com.miraren.album

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment

class AlbumFragmentToggle(private val show: Boolean) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val fragment = p1 as Fragment
        // Fragments that are not videos are ignored when showing and when hiding.
        if (fragment is MediaVideoFragment) {
            if (show) {
                fragment.startPlayback()
                val playOverlay: View? = fragment.playOverlay
                if (playOverlay != null) {
                    playOverlay.visibility = View.INVISIBLE
                }
                val playButton: ImageButton? = fragment.playButton
                if (playButton != null) {
                    fragment.updatePlayButton(playButton, true)
                }
                // When shown, playback starts, the play overlay is hidden and the screen is kept on.
                fragment.binding.playerLayout.videoPlayer.post { fragment.binding.playerLayout.videoPlayer.keepScreenOn = true }
            } else {
                fragment.pausePlayback()
                // Posted to the player view's queue, so keepScreenOn is cleared after the pause.
                fragment.binding.playerLayout.videoPlayer.post(AlbumPostRunnable(fragment, 0))
            }
        }
    }
}
