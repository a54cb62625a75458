package com.miraren.album

import android.view.View

// Once the controller is shown, it hides again after three seconds
class AlbumPlayerControllerVisibilityListener(private val albumFragment: StreamVideoFragment) :
    com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {
    override fun onVisibilityChange(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // The timeout is in milliseconds and is set again each time the controller becomes
            // visible.
            albumFragment.playerView.controllerShowTimeoutMs = 3000
        }
    }
}
