/*
 * Player listener that reacts to state changes of the activity's ExoPlayer and leaves all other
 * events empty. When playback becomes ready after a start request, it measures how long has passed
 * since the start time, seeks forward by that amount and resumes. When playback ends on a page
 * whose URL contains "housie", it tells the web page that sound stopped and logs an event. All
 * state it reads or changes lives on the activity: the start flag and time, the computed position,
 * the window index, the player, the bridge and the current URL.
 */
package com.miraren.imgpicker;

import com.miraren.PlaybackStateRunnable;
import com.miraren.WebAppInterface;
import com.miraren.widget.MessageWebView;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;
import java.util.Locale;

/**
 * Only onPlaybackStateChanged has a body. Every other callback here does nothing.
 */
public final class GamePlayerEventListener implements com.google.android.exoplayer2.Player.Listener {
    public final WebViewActivityKT activity;

    public GamePlayerEventListener(WebViewActivityKT webViewActivityKT) {
        this.activity = webViewActivityKT;
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public final void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo first, com.google.android.exoplayer2.Player.PositionInfo second, int value) {}

    @Override
    public final void onMediaMetadataChanged(com.google.android.exoplayer2.MediaMetadata value) {}

    @Override
    public final void onIsPlayingChanged(boolean flag) {}

    @Override
    public final void onIsLoadingChanged(boolean flag) {}

    @Override
    public final void onMetadata(Metadata metadata) {}

    @Override
    public final void onEvents(com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events value) {}

    @Override
    public final void onRepeatModeChanged(int value) {}

    @Override
    public final void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes value) {}

    @Override
    public final void onPlayerError(PlaybackException error) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {}

    @Override
    public final void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize value) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onMediaItemTransition(com.google.android.exoplayer2.MediaItem value, int reason) {}

    @Override
    public final void onAudioSessionIdChanged(int value) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {}

    @Override
    public final void onCues(List<com.google.android.exoplayer2.text.Cue> list) {}

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {}

    @Override
    public final void onTracksChanged(com.google.android.exoplayer2.Tracks value) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {}

    @Override
    public final void onAvailableCommandsChanged(com.google.android.exoplayer2.Player.Commands value) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {}

    @Override
    public final void onVolumeChanged(float value) {}

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public final void onCues(com.google.android.exoplayer2.text.CueGroup value) {}

    /**
     * Only STATE_READY and STATE_ENDED lead to work; idle and buffering states pass through both
     * branches and do nothing.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        boolean withinDuration;
        Float volume = null;
        Long duration;
        if (playbackState != com.google.android.exoplayer2.Player.STATE_READY) {
            // With no jsBridge there is no page to notify, so an ended state is ignored and no
            // event is logged.
            if (playbackState == com.google.android.exoplayer2.Player.STATE_ENDED && activity.jsBridge != null) {
                String url = activity.currentUrl;
                if (url != null) {
                    // Lower-casing with Locale.ROOT makes the check independent of device locale,
                    // and because contains is called case-sensitively, a URL with "/Housie/"
                    // matches only thanks to this step.
                    String lowerCase = url.toLowerCase(Locale.ROOT);
                    lowerCase.getClass();
                    if (kotlin.text.StringsKt.contains(lowerCase, "housie", false)) {
                        WebAppInterface bridge = activity.jsBridge;
                        if (bridge != null) {
                            // The page is told playback is off here because the player has ended.
                            Boolean playing = Boolean.FALSE;
                            com.google.android.exoplayer2.ExoPlayer playerInstance = activity.player;
                            if (playerInstance != null) {
                                volume = playerInstance.getVolume();
                            }
                            // Muted is true only when a player exists and its volume is exactly
                            // 0.0; a missing player leaves volume null and reports not muted.
                            Boolean muted = Boolean.valueOf(volume != null && volume.floatValue() == 0.0f);
                            // The bridge's viewRef.get() can return null; then no message is
                            // posted, but the end event below is still logged.
                            MessageWebView view = bridge.viewRef.get();
                            if (view != null) {
                                // post queues the runnable on the view's UI thread, so the page
                                // update does not run on the listener's thread.
                                view.post(new PlaybackStateRunnable(view, playing, muted));
                            }
                        }
                        activity.logGameEvent("ct_housie_game_sound_end");
                    }
                }
            }
        } else if (activity.playbackStarted) {
            activity.playbackStarted = false;
            com.google.android.exoplayer2.ExoPlayer playerInstance = activity.player;
            if (playerInstance != null) {
                // getDuration is in milliseconds, and ExoPlayer reports a negative constant when
                // the duration is unknown, which makes the check below fail.
                duration = Long.valueOf(playerInstance.getDuration());
            } else {
                duration = null;
            }
            // Elapsed wall time since playStartTime becomes the target position; for example, a
            // start at 1,000,000 ms and now 1,012,500 ms gives 12,500 ms.
            activity.playbackPosition = System.currentTimeMillis() - activity.playStartTime;
            // Catch-up happens only while the elapsed time is still inside the track: 12,500 ms
            // into a 60,000 ms track resumes, but 70,000 ms does not, and then nothing plays or is
            // logged.
            if (duration != null && activity.playbackPosition < duration.longValue()) {
                withinDuration = true;
            } else {
                withinDuration = false;
            }
            if (withinDuration) {
                activity.onPlayerActive(true);
                long j = activity.playbackPosition;
                // A zero or negative elapsed time, with the clock at or before the start, skips
                // the seek and plays from the current position.
                if (j > 0) {
                    com.google.android.exoplayer2.ExoPlayer seekablePlayer = activity.player;
                    if (seekablePlayer != null) {
                        // seekTo uses the stored window index, so the position applies to that
                        // media item of the playlist.
                        seekablePlayer.seekTo(activity.playbackWindowIndex, j);
                    }
                }
                com.google.android.exoplayer2.Player basePlayer = activity.player;
                if (basePlayer != null) {
                    // Playback is requested even when no seek happened.
                    basePlayer.setPlayWhenReady(true);
                }
                activity.logGameEvent("ct_housie_game_sound_play");
            }
        }
    }

    @Override
    public final void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters value) {}
}
