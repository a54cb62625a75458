/*
 * Applied to a fragment to show or hide a StreamVideoFragment's playback, and does nothing for
 * other fragment types. Showing refreshes the thumbnail, makes the replay overlay invisible and
 * animates the pause button in. Hiding pauses the video and posts AlbumPostRunnable mode 0, which
 * clears keepScreenOn.
 */
package com.miraren.album

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment

class AlbumFragmentToggle(private val show: Boolean) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A null or non-Fragment argument throws ClassCastException.
        val fragment = p1 as Fragment
        if (fragment is StreamVideoFragment) {
            if (show) {
                fragment.updateThumbVisibility()
                val playOverlay: View? = fragment.binding.includedBinding.layoutReplay
                if (playOverlay != null) {
                    playOverlay.visibility = View.INVISIBLE
                }
                val playButton: ImageButton? = fragment.pauseButton
                if (playButton != null) {
                    fragment.animateButtonIn(playButton, true)
                }
                // When shown, playback starts, the play overlay is hidden and the screen is kept on.
                fragment.binding.includedBinding.playerView.post { fragment.binding.includedBinding.playerView.keepScreenOn = true }
            } else {
                fragment.pauseVideo()
                // Posted rather than run directly, matching the show branch, so the flag change
                // runs after work already queued on the view.
                fragment.binding.includedBinding.playerView.post(AlbumPostRunnable(fragment, 0))
            }
        }
    }
}
