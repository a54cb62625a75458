package com.miraren.album

import android.view.View

// Once the controller is shown, it hides again after three seconds
class AlbumPlayerControllerVisibilityListener(private val albumFragment: MediaVideoFragment) :
    com.google.android.exoplayer2.ui.b_2.d_2 {
    override fun c(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // The timeout is in milliseconds and is set again each time the controller becomes
            // visible.
            albumFragment.playerView.controllerShowTimeoutMs = 3000
        }
    }
}
