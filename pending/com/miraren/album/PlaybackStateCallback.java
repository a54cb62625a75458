package com.miraren.album;

import com.miraren.ActivityLogger;

public final class PlaybackStateCallback implements ac.l_2 {

    public final AgeWiseResultAdapter fragment;

    public PlaybackStateCallback(AgeWiseResultAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        boolean isPlaying = (Boolean) o;
        // shouldPlay is recorded before any checks, so it is kept even when no player exists yet.
        fragment.shouldPlay = isPlaying;
        // A false value only records shouldPlay and never pauses here.
        if (isPlaying) {
            com.google.android.exoplayer2.a0_2 player = fragment.getViewModel().player;
            if (player != null) {
                int playbackState = player.z();
                // Errors from prepare or resume are logged instead of being thrown to the caller.
                try {
                    com.google.android.exoplayer2.d_2 control = fragment.getViewModel().player;
                    if (control != null && !control.C()) {
                        // State 1 is idle: the player has to be prepared first.
                        if (playbackState == 1) {
                            fragment.prepareAndPlay();
                        } else {
                            fragment.resumePlayback();
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("MediaVideoFragment resumePlayback error :", ex, true);
                }
            }
        }
        return nb.y_2.a;
    }
}
