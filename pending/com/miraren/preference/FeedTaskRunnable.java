/*
 * Runs one of two jobs chosen by kind. Kind 0 measures the app cache directory, formats the size
 * and posts a UiUpdateRunnable of kind 0 to the main executor, so the text is set there. Any other
 * kind runs the video end check for a BaseFeedFragment. That check marks the item near the end of
 * the clip, and until then it reschedules the fragment's endCheckTask every second.
 */
package com.miraren.preference;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.AppExecutors;
import app.feed.BaseFeedFragment;
import app.play.ui.PlaybackState;
import app.play.ui.PlayerViewCallbacks;
import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;
import com.miraren.VVPollApp;

public final class FeedTaskRunnable implements Runnable {
    /**
     * 0 selects the cache size job; any other value falls through default into case 1.
     */
    public final int kind;
    public final Object target;

    public FeedTaskRunnable(Object target, int pKind) {
        this.kind = pKind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ManageSpaceActivity manageSpaceActivity = (ManageSpaceActivity) target;
                // The folder walk runs on the thread that runs this task; only the formatted
                // string goes to the main executor.
                String internalCacheSize = CTFileUtils.formatFileSize(CTFileUtils.getFolderSize(VVPollApp.instance.getCacheDir()));

                AppExecutors.getInstance().mainExecutor.execute(new UiUpdateRunnable(manageSpaceActivity, internalCacheSize, 0));
                return;
            }
            default:
            case 1: {
                BaseFeedFragment baseFeedFragment = (BaseFeedFragment) target;
                try {
                    if (baseFeedFragment.player != null) {
                        long currentPos = baseFeedFragment.player.X();
                        // Time left is getDuration() minus the value from player.X(). Example:
                        // duration 60000 and 45000 give 15000, which is above the 10000 window, so
                        // only the reschedule below happens; 52000 gives 8000 and the near-end
                        // branch runs.
                        long remaining = baseFeedFragment.player.getDuration() - currentPos;
                        long windowSizeMs = 10000;

                        if (remaining <= windowSizeMs && !baseFeedFragment.videoEnded) {
                            try {
                                RecyclerView.f_2 recyclerViewAdapter = baseFeedFragment.getVideoAdapter();
                                if (recyclerViewAdapter instanceof PlayerViewCallbacks) {
                                    PlayerViewCallbacks videoAnimAdapter = (PlayerViewCallbacks) recyclerViewAdapter;
                                    int videoViewPOS = videoAnimAdapter.getItemCount();

                                    if (videoViewPOS != RecyclerView.NO_POSITION) {
                                        PlaybackState state = new PlaybackState();
                                        state.windowIndex = 13;
                                        state.buffering = true;

                                        baseFeedFragment.updateVideoItem(videoViewPOS, state);
                                    }
                                }
                            } catch (Exception e) {
                                ActivityLogger.logErrorReport("BaseFeedFragment toggleVideoMuteAction error :", e, true);
                            }

                            // Set even when the item update threw, so the near-end branch runs
                            // once per clip and the reschedule below stops.
                            baseFeedFragment.videoEnded = true;
                        }

                        // Polling repeats every 1000 ms only while time is left and the end has
                        // not been flagged; a null endCheckTask also stops it.
                        if (remaining > 0 && !baseFeedFragment.videoEnded)
                            if (baseFeedFragment.endCheckTask != null)
                                baseFeedFragment.handler.postDelayed(baseFeedFragment.endCheckTask, 1000);

                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("BaseFeedFragment startVideoEndCheck run error:", e, true);
                }
            }
        }
    }
}
