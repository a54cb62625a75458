/*
 * Routes a view click to one of two actions chosen by kind, casting target to the type that action
 * needs. Kind 0 treats target as an UpiPaymentBottomSheet and publishes a UPI link through the
 * view model's errorMessage value. Any other kind treats target as a CTStreamPlayerActivity and
 * restarts its video from the beginning. A target of the wrong type throws ClassCastException, and
 * kind 0 does not catch it.
 */
package com.miraren.matrimony

import android.view.View
import com.miraren.ActivityLogger
import com.miraren.FeedEventRecorder
import com.miraren.auth.OneShotValue
import com.miraren.media.CTStreamPlayerActivity

class OnClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> { // UpiPaymentBottomSheet: hands the UPI link to the payment view model
                val sheet = target as UpiPaymentBottomSheet
                // Prefers the intent link and falls back to the HTTP link only when the intent
                // link is empty; a null paymentResponse makes the !! throw.
                if (sheet.paymentResponse!!.UPIIntentLink.isNotEmpty()) {
                    sheet.viewModel.errorMessage.setValue(OneShotValue(sheet.paymentResponse!!.UPIIntentLink, null))
                }
                else {
                    sheet.viewModel.errorMessage.setValue(OneShotValue(sheet.paymentResponse!!.UPIHttpLink, null))
                }
            }

            else -> { // CTStreamPlayerActivity.replayVideo
                val act = target as CTStreamPlayerActivity
                try {
                    val currItemIdx = act.analyticsId
                    // The replay event is recorded only for a positive analytics id. A null id or
                    // 0 skips the event, but the video still restarts.
                    if (currItemIdx != null && currItemIdx > 0L) {
                        FeedEventRecorder.getInstance().recordFeedEvent(11, act.analyticsId!!)
                        act.logVideoEvent("ct_feed_video_replay")
                    }

                    act.player?.let {
                        // The stored position is reset so that it matches the seek to 0.
                        act.playbackPosition = 0
                        it.seekTo(0)
                        it.setPlayWhenReady(true)
                    }
                    // The replay and share overlays are hidden even when player is null.
                    act.binding.videoLayout.layoutReplay.visibility = View.GONE
                    act.binding.videoLayout.ctExoShareWp.visibility = View.GONE
                }
                catch(ex: Exception)
                {
                    // Errors are logged and swallowed so that a failed replay does not crash the
                    // activity.
                    ActivityLogger.logErrorReport("CTStreamPlayerActivity replayVideo error :", ex, true)
                }
            }
        }
    }
}
