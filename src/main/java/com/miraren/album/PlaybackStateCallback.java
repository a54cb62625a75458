/*
 * Observes the playing flag and passes every change to the fragment as the requested play state. A
 * true value also starts the shared player if it is not already playing. An idle player goes
 * through attachPlayerView, while any other state goes straight to startVideo. Any exception is
 * logged rather than thrown.
 */
package com.miraren.album;

import com.miraren.ActivityLogger;

public final class PlaybackStateCallback implements androidx.lifecycle.Observer<Boolean> {

    public final StreamVideoFragment fragment;

    public PlaybackStateCallback(StreamVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean o) {
        // A false value only records the request and leaves the player as it is.
        boolean isPlaying = o;
        fragment.setPlayRequested(isPlaying);
        if (isPlaying) {
            com.google.android.exoplayer2.ExoPlayer player = fragment.getAlbumViewModel().player;
            if (player != null) {
                int playbackState = player.getPlaybackState();
                try {
                    com.google.android.exoplayer2.Player control = fragment.getAlbumViewModel().player;
                    if (control != null && !control.isPlaying()) {
                        // State 1 is idle: the player has to be prepared first.
                        if (playbackState == com.google.android.exoplayer2.Player.STATE_IDLE) {
                            fragment.attachPlayerView();
                        } else {
                            fragment.startVideo();
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("MediaVideoFragment resumePlayback error :", ex, true);
                }
            }
        }
    }
}
