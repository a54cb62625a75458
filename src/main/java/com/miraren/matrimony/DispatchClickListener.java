/*
 * Handles clicks for two kinds of owner, chosen by the viewType given at construction. Type 0
 * treats the stored object as a PaymentActivity and triggers its back navigation. Any other type
 * treats it as a VideoFeedViewHolder and replays that holder's video from the start, then hides
 * its overlay and share button.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.FeedEventRecorder;

import app.feed2.VideoFeedViewHolder;
import app.play.ui.PlayerEventListener;

// Click listener shared by the payment back button (type 0) and the video replay button (other types).
public final class DispatchClickListener implements View.OnClickListener {

    public final int viewType;
    /**
     * Holds the owner object rather than a listener to call, and is cast on each click by
     * viewType; a mismatched pair throws ClassCastException, and for type 0 that cast sits outside
     * any catch.
     */
    public final View.OnClickListener listener;

    public DispatchClickListener(int viewType, View.OnClickListener listener) {
        this.viewType = viewType;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (this.viewType) {
            case 0:
                ((PaymentActivity) this.listener).getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                VideoFeedViewHolder videoHolder = (VideoFeedViewHolder) this.listener;
                try {
                    // Records feed event code 11 for the video, then logs the replay; an exception
                    // in any step skips the rest of the replay and is only reported.
                    FeedEventRecorder.getInstance().recordFeedEvent(11, videoHolder.getVideoId());
                    videoHolder.logVideoEvent("ct_feed_video_replay");
                    PlayerEventListener playerEventListener = videoHolder.playerListener;
                    // With no player listener, the position and play flag stay untouched, but the
                    // overlay and share button are still hidden below.
                    if (playerEventListener != null) {
                        // Position 0 and the play flag are set before onPlaybackState, so the replay
                        // starts from the beginning.
                        videoHolder.playbackPositionMs = 0L;
                        videoHolder.playRequested = true;
                        playerEventListener.onPlaybackState(videoHolder.getBindingAdapterPosition());
                    }
                    videoHolder.overlayView.setVisibility(View.GONE);
                    videoHolder.shareButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("BaseViewHolder replayVideo error :", e, true);
                }
                break;
        }
    }
}
