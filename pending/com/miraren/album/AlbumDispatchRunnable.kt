/*
 * Runs one of two UI actions by mode: mode 0 turns off keepScreenOn on a MediaVideoFragment's
 * player, and any other mode calls SessionRefresher.refresh(false) with a MessageFeedActivity's
 * context.
 */
package com.miraren.album

import com.miraren.auth.SessionRefresher
import com.miraren.inbox.MessageFeedActivity

class AlbumDispatchRunnable(private val target: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (target as MediaVideoFragment).binding.playerLayout.videoPlayer.keepScreenOn = false
            else -> {
                val activity = target as MessageFeedActivity
                SessionRefresher(activity.activityContext, null).refresh(false)
            }
        }
    }
}
